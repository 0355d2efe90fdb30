/*
 * Keeps one receive thread at a time: startReceive stops the old one, picks the file directory,
 * empties both drawing queues and starts a thread that sends the start frame and then reads into a
 * byte buffer. parse takes whole, checksummed frames off the front of that buffer, feeding wave
 * samples into the record and both queues, and a result frame makes finish write the file and post
 * the result. StopReceive ends the thread by clearing its flag and closing the reader.
 */
package com.pelsatec.ble.layer.elec.recvdata;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennolor.base.BaseDate;
import com.fennolor.base.InputStreamReader;
import com.fennolor.base.OutputStreamSender;
import com.fennolor.filemanage.ECGFile;
import com.fennolor.filemanage.FileOperation;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import timber.log.Timber;

/**
 * The PC80B stream: after the start command the recorder sends frames
 * [A5][type][len][len bytes][sum of type, len and payload]; type 0x02 carries 12-bit samples
 * (two bytes each, high byte first) at 150 Hz, type 0x06 ends the 30 s recording with the
 * heart rate and the analysis code. Samples go to the live drawing queues and into the record;
 * at the end the record is written as an ECG file (ecgRecord, filePath/fileName) and message 521
 * (arg1 0x06, nHR, nResult) goes to the handler.
 */
public class StaticReceive {
    public static final int MSG_RESULT = 521;
    public static final int HEAD = 0xA5;
    public static final int TYPE_START = 0x01;
    public static final int TYPE_WAVE = 0x02;
    public static final int TYPE_RESULT = 0x06;

    /**
     * Vectors because the receive thread adds to them while other threads may use them; both lists
     * get the same samples.
     */
    public static List<BaseDate.Wave> DRAWDATA = new Vector<>();
    public static List<BaseDate.Wave> DRAWTOTALDATA = new Vector<>();
    public static String filePath;
    public static String fileName;
    public static ECGFile ecgRecord;

    private static ReceiveThread receiveThread;

    public static synchronized void startReceive(Context context, String deviceName, InputStreamReader reader,
                                                 OutputStreamSender sender, Handler handler) {
        StopReceive();
        File dir = context.getExternalFilesDir("ecg");
        // Falls back to internal storage when getExternalFilesDir gives null, so filePath is set
        // either way.
        filePath = (dir != null ? dir : new File(context.getFilesDir(), "ecg")).getPath();
        DRAWDATA.clear();
        DRAWTOTALDATA.clear();
        receiveThread = new ReceiveThread(deviceName, reader, sender, handler);
        receiveThread.start();
    }

    public static synchronized void StopReceive() {
        if (receiveThread != null) {
            receiveThread.running = false;
            // running is only checked between reads and frames, so the reader is also closed to
            // end a read that is waiting.
            receiveThread.reader.close();
            receiveThread = null;
        }
    }

    /**
     * Builds a frame the way parse checks it: the last byte is the low byte of the sum of type,
     * length and payload, so the empty start command is A5 01 00 01.
     */
    static byte[] frame(int type, byte[] payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) HEAD;
        f[1] = (byte) type;
        f[2] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 3, payload.length);
        int sum = 0;
        for (int i = 1; i < f.length - 1; i++) {
            sum += f[i] & 0xff;
        }
        f[f.length - 1] = (byte) sum;
        return f;
    }

    private static class ReceiveThread extends Thread {
        final String deviceName;
        final InputStreamReader reader;
        final OutputStreamSender sender;
        final Handler handler;
        final List<Byte> buffer = new ArrayList<>();
        final List<Integer> record = new ArrayList<>();
        volatile boolean running = true;

        ReceiveThread(String deviceName, InputStreamReader reader, OutputStreamSender sender, Handler handler) {
            super("PC80BReceive");
            this.deviceName = deviceName;
            this.reader = reader;
            this.sender = sender;
            this.handler = handler;
        }

        @Override
        public void run() {
            byte[] in = new byte[512];
            try {
                sender.send(frame(TYPE_START, new byte[0]));
                while (running) {
                    int n = reader.read(in);
                    // A negative count ends the loop; a count of 0 just runs parse again on the
                    // same buffer.
                    if (n < 0) {
                        break;
                    }
                    for (int i = 0; i < n; i++) {
                        buffer.add(in[i]);
                    }
                    parse();
                }
            } catch (IOException e) {
                // An exception after StopReceive cleared running comes from closing the reader and
                // is not logged.
                if (running) {
                    Timber.e(e, "PC80B stream from %s ended", deviceName);
                }
            }
        }

        private void parse() throws IOException {
            while (running) {
                // Bytes before the next A5 are dropped, so the parser re-aligns after noise or a
                // broken frame.
                while (!buffer.isEmpty() && (buffer.get(0) & 0xff) != HEAD) {
                    buffer.remove(0);
                }
                if (buffer.size() < 4) {
                    return;
                }
                int len = buffer.get(2) & 0xff;
                // An incomplete frame stays in the buffer until later reads bring the rest.
                if (buffer.size() < len + 4) {
                    return;
                }
                int sum = 0;
                for (int i = 1; i < len + 3; i++) {
                    sum += buffer.get(i) & 0xff;
                }
                // On a bad checksum only the A5 is dropped, so a real frame starting inside the
                // rejected bytes is still found on the next pass.
                if ((sum & 0xff) != (buffer.get(len + 3) & 0xff)) {
                    buffer.remove(0);
                    continue;
                }
                int type = buffer.get(1) & 0xff;
                byte[] payload = new byte[len];
                for (int i = 0; i < len; i++) {
                    payload[i] = buffer.get(3 + i);
                }
                buffer.subList(0, len + 4).clear();
                if (type == TYPE_WAVE) {
                    for (int i = 0; i + 1 < len; i += 2) {
                        // Only the low nibble of the first byte is kept: bytes 0x13 0x4A give
                        // 0x34A = 842; an odd trailing byte is ignored.
                        int sample = ((payload[i] & 0x0f) << 8) | (payload[i + 1] & 0xff);
                        record.add(sample);
                        DRAWDATA.add(new BaseDate.Wave(sample, 0));
                        DRAWTOTALDATA.add(new BaseDate.Wave(sample, 0));
                    }
                } else if (type == TYPE_RESULT && len >= 2) {
                    // A result frame shorter than two bytes is removed without ending the
                    // recording.
                    finish(payload[0] & 0xff, payload[1] & 0xff);
                }
            }
        }

        private void finish(int nHR, int nResult) {
            ECGFile ecg = new ECGFile();
            ecg.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            ecg.nAverageHR = nHR;
            ecg.nAnalysis = nResult;
            ecg.nGain = 2;
            // Seconds since the epoch modulo 0xffff, so the index stays below 65535; fileName is
            // built from it below.
            ecg.nIndex = (int) (System.currentTimeMillis() / 1000 % 0xffff);
            ecg.ecgData.addAll(record);
            try {
                FileOperation.PackECGFile(ecg, filePath);
                fileName = ecg.nIndex + ".ECG";
                ecgRecord = ecg;
            } catch (Exception e) {
                Timber.e(e, "PC80B record not written");
                return;
            }
            Message msg = handler.obtainMessage(MSG_RESULT, TYPE_RESULT, 0);
            Bundle bundle = new Bundle();
            bundle.putInt("nHR", nHR);
            bundle.putInt("nResult", nResult);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}

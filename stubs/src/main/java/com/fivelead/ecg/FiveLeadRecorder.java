/*
 * Stand-in for the five-lead ECG recorder and its vendor SDK (device and SDK not served; the
 * package and names are the stand-in's). The recording is what the run plugs in (lead II samples
 * at a sample rate, plugIn); measure() analyses it as the SDK's automatic result does: R peaks
 * above 60 % of the swing (200 ms refractory), heart rate from the mean R-R interval, the
 * classification and result names (JSON {"classfy":[{"name"}],"result":[{"name"}]}), and writes
 * the recording as an XML file. No recording plugged in: onError, as a recorder not switched on.
 */
package com.fivelead.ecg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FiveLeadRecorder {
    public interface Listener {
        void onResult(String autoResult, int heartRate, String xmlFilePath);

        void onError(String message);
    }

    private static int[] pluggedSamples;
    private static int pluggedRate;

    /** The recorder is on and holds this lead II recording (the run's device). */
    public static synchronized void plugIn(int sampleRate, int[] samples) {
        pluggedRate = sampleRate;
        pluggedSamples = samples == null ? null : samples.clone();
    }

    private final File dir;

    /** Files go to dir. */
    public FiveLeadRecorder(File dir) {
        this.dir = dir;
    }

    /** Takes the recording on a thread of its own and reports on that thread. */
    public void measure(Listener listener) {
        final int[] samples;
        final int rate;
        synchronized (FiveLeadRecorder.class) {
            samples = pluggedSamples;
            rate = pluggedRate;
        }
        new Thread(() -> {
            if (samples == null || samples.length < rate * 2 || rate <= 0) {
                listener.onError("心电仪未连接");
                return;
            }
            int heartRate = heartRate(samples, rate);
            String rhythm = heartRate < 60 ? "窦性心动过缓" : heartRate > 100 ? "窦性心动过速" : "窦性心律";
            String classfy = heartRate >= 60 && heartRate <= 100 ? "正常心电图" : "异常心电图";
            String autoResult = "{\"classfy\":[{\"name\":\"" + classfy + "\"}],\"result\":[{\"name\":\"" + rhythm + "\"}]}";
            try {
                File xml = writeXml(samples, rate, heartRate);
                listener.onResult(autoResult, heartRate, xml.getPath());
            } catch (IOException e) {
                listener.onError(e.getMessage());
            }
        }, "FiveLeadRecorder").start();
    }

    static int heartRate(int[] samples, int rate) {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int s : samples) {
            min = Math.min(min, s);
            max = Math.max(max, s);
        }
        int threshold = min + (max - min) * 6 / 10;
        int refractory = rate / 5;
        int first = -1, last = -1, beats = 0;
        for (int i = 1; i < samples.length - 1; i++) {
            boolean peak = samples[i] >= threshold && samples[i] >= samples[i - 1] && samples[i] > samples[i + 1];
            if (peak && (last < 0 || i - last > refractory)) {
                if (first < 0) {
                    first = i;
                }
                last = i;
                beats++;
            }
        }
        if (beats < 2) {
            return 0;
        }
        double meanRr = (last - first) / (double) (beats - 1) / rate;
        return (int) Math.round(60 / meanRr);
    }

    private File writeXml(int[] samples, int rate, int heartRate) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot write " + dir);
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        File file = new File(dir, "ECG_" + time + ".xml");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ecg time=\"" + time + "\" sampleRate=\"" + rate
                    + "\" heartRate=\"" + heartRate + "\">\n<lead name=\"II\">");
            for (int i = 0; i < samples.length; i++) {
                out.write(i == 0 ? "" : ",");
                out.write(Integer.toString(samples[i]));
            }
            out.write("</lead>\n</ecg>\n");
        }
        return file;
    }
}

package com.pelsatec.stub.ble;

import android.os.Handler;
import android.os.Looper;

import com.fennolor.FingerOximeter.Verifier;

import java.util.UUID;

/**
 * Stand-in for the PC-60NW-1 finger oximeter (a device peer on {@link BlePeer}): serial-port
 * service 6e400001 (commands written to 6e400002, frames notified on 6e400003) in the frame the
 * oximeter SDK stand-in's Verifier checks ([AA 55 E LEN MODE payload CHK]). It answers the
 * parameter (mode 04) and wave (05) switches with the same mode, then sends the current reading
 * (mode 01: SpO2, PR low/high, PI x10, status with bit 1 set when the finger is out, power) and a
 * pleth wave frame (mode 02) every second.
 *
 * <pre>
 * OximeterPeer oxi = new OximeterPeer("C0:00:00:00:00:60").reading(97, 72, 25).advertise();
 * oxi.probeOff();   // the next readings say the finger is out
 * </pre>
 */
public class OximeterPeer {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    private final BlePeer peer;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int spo2, pr, pi10;
    private volatile boolean probeOff;
    private boolean params, wave, ticking;
    private int phase;

    public OximeterPeer(String address) {
        peer = new BlePeer("PC-60NW-1", address).service(SERVICE)
                .writable(RX, (p, bytes) -> command(bytes))
                .notifying(TX);
    }

    public OximeterPeer reading(int spo2, int pr, int pi10) {
        this.spo2 = spo2;
        this.pr = pr;
        this.pi10 = pi10;
        return this;
    }

    public void probeOff() {
        probeOff = true;
    }

    public OximeterPeer advertise() {
        peer.advertise();
        return this;
    }

    public BlePeer peer() {
        return peer;
    }

    private void command(byte[] frame) {
        if (frame.length < 7 || (frame[0] & 0xff) != Verifier.H0 || (frame[1] & 0xff) != Verifier.H1) {
            return;
        }
        int mode = frame[4] & 0xff;
        boolean on = frame[5] != 0;
        if (mode == 0x04) {
            params = on;
        } else if (mode == 0x05) {
            wave = on;
        } else {
            return;
        }
        peer.send(TX, Verifier.pack(0x0f, mode, frame[5]));
        if (!ticking) {
            ticking = true;
            main.postDelayed(this::tick, 1000);
        }
    }

    private void tick() {
        if (!peer.isConnected()) {
            ticking = false;
            return;
        }
        if (params) {
            int status = probeOff ? 0x02 : 0x00;
            peer.send(TX, Verifier.pack(0x0f, 0x01, (byte) spo2, (byte) pr, (byte) (pr >> 8), (byte) pi10,
                    (byte) status, (byte) 30));
        }
        if (wave) {
            byte[] w = new byte[25];
            for (int i = 0; i < w.length; i++) {
                int v = (phase + i) % 25 < 4 ? 100 : 30;
                w[i] = (byte) (v | ((phase + i) % 25 == 0 ? 0x80 : 0));
            }
            phase += w.length;
            peer.send(TX, Verifier.pack(0x0f, 0x02, w));
        }
        main.postDelayed(this::tick, 1000);
    }
}

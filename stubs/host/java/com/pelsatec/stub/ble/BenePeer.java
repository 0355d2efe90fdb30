package com.pelsatec.stub.ble;

import java.util.UUID;

/**
 * Stand-in for the BeneCheck multi-meter (device peer): service 0x1000, notify 0x1002. Each result a run
 * gives is notified as a 20-byte frame: header 0x55 0xAA, length, the meter's test type at byte 4 (0x41
 * glucose, 0x51 uric acid, 0x61 cholesterol) and the value byte at 17 (mg/dL; uric acid in tenths of mg/dL).
 */
public class BenePeer {
    public static final UUID SERVICE = BlePeer.uuid16(0x1000);
    public static final UUID NOTIFY = BlePeer.uuid16(0x1002);
    public static final int GLUCOSE = 0x41, URIC_ACID = 0x51, CHOLESTEROL = 0x61;

    public final BlePeer peer;

    public BenePeer(String name, String address) {
        peer = new BlePeer(name, address).service(SERVICE).notifying(NOTIFY);
    }

    public BenePeer advertise() {
        peer.advertise();
        return this;
    }

    /** Sends one result once subscribed, as the meter does when its strip has been read. */
    public BenePeer onSubscribe(int type, int value) {
        peer.onSubscribe(NOTIFY, p -> p.send(NOTIFY, frame(type, value)));
        return this;
    }

    public static byte[] frame(int type, int value) {
        byte[] frame = new byte[20];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = 20;
        frame[4] = (byte) type;
        frame[17] = (byte) value;
        int sum = 0;
        for (int i = 0; i < 19; i++) {
            sum += frame[i];
        }
        frame[19] = (byte) sum;
        return frame;
    }
}

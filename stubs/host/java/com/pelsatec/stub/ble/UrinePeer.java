package com.pelsatec.stub.ble;

import java.util.UUID;

/**
 * Stand-in for the urine analyser "BLE-EMP-Ui" (device peer): service FFE0, notify FFE1. A result is one
 * 20-byte frame built from the item codes a run gives (each the index into the label tables of
 * assets/gmpson.json). Bits are counted from the most significant one: byte 12 holds LEU in bits 2-4;
 * bytes 14-15 BLD 1-3, PH 4-6, PRO 7-9, UBG 10-12, NIT 13-15; bytes 16-17 VC 0, GLU 4-6, BIL 7-9,
 * KET 10-12, SG 13-15.
 */
public class UrinePeer {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    public final BlePeer peer;

    public UrinePeer(String name, String address) {
        peer = new BlePeer(name, address).service(SERVICE).notifying(NOTIFY);
    }

    public UrinePeer advertise() {
        peer.advertise();
        return this;
    }

    /** Sends the frame once a central subscribes, as the analyser does when its strip is read. */
    public UrinePeer onSubscribe(byte[] frame) {
        peer.onSubscribe(NOTIFY, p -> p.send(NOTIFY, frame));
        return this;
    }

    public static byte[] frame(int leu, int nit, int pro, int vc, int ubg, int ph, int bld, int bil, int glu, int ket, int sg) {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xA5;
        frame[1] = 20;
        frame[12] = (byte) (leu << 3);
        int bppun = bld << 12 | ph << 9 | pro << 6 | ubg << 3 | nit;
        int vgbks = vc << 15 | glu << 9 | bil << 6 | ket << 3 | sg;
        frame[14] = (byte) (bppun >> 8);
        frame[15] = (byte) bppun;
        frame[16] = (byte) (vgbks >> 8);
        frame[17] = (byte) vgbks;
        return frame;
    }
}

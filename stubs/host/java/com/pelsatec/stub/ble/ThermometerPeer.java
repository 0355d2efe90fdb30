package com.pelsatec.stub.ble;

import java.util.UUID;

/**
 * Stand-in for the thermometer "Bluetooth BP" (device peer): service FFF0, notify FFF1, write FFF2.
 * Each reading a run gives is notified as status 0 and the tenths of °C (uint16 little endian); a
 * failed measurement as status 1.
 */
public class ThermometerPeer {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    public final BlePeer peer;

    public ThermometerPeer(String name, String address) {
        peer = new BlePeer(name, address).service(SERVICE).notifying(NOTIFY).writable(WRITE, (p, bytes) -> { });
    }

    public ThermometerPeer advertise() {
        peer.advertise();
        return this;
    }

    public int reading(float celsius) {
        int tenths = Math.round(celsius * 10);
        return peer.send(NOTIFY, new byte[]{0, (byte) tenths, (byte) (tenths >> 8)});
    }

    public int failed() {
        return peer.send(NOTIFY, new byte[]{1, 0, 0});
    }
}

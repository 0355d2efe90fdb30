package com.pelsatec.stub.ble;

import com.huichenghe.bleControl.Ble.BluetoothLeService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the wrist strap, as a BlePeer speaking what the wristband SDK stand-in
 * (BluetoothLeService) reads: answers on 0xFFF1 to commands written to 0xFFF2 (0x01 time set, acked;
 * 0x02 today's totals: 3 pad bytes then steps, kcal, metres, active min, active kcal, sitting min,
 * sitting kcal as little-endian int32; 0x03 sleep: count then one state per 10-minute slot;
 * 0x04 steps per hour: 3 pad bytes then 24 int32) and the heart-rate service (0x180D/0x2A37).
 *
 * <pre>
 * BlePeer strap = StrapPeers.strap("R5S_0A1B", "C0:00:00:00:00:30",
 *         new int[]{8200, 310, 5600, 75, 180, 420, 90}, "0123...", hourly).advertise();
 * strap.send(BluetoothLeService.HEART_RATE, new byte[]{0, (byte) 150});   // the band's heart rate
 * strap.written(BluetoothLeService.TX);                                  // what the app asked (time set first)
 * </pre>
 */
public final class StrapPeers {
    private StrapPeers() {
    }

    public static BlePeer strap(String name, String address, int[] day, String sleepSlots, int[] hourly) {
        return new BlePeer(name, address)
                .service(BluetoothLeService.SERVICE).notifying(BluetoothLeService.RX)
                .writable(BluetoothLeService.TX, (peer, command) -> {
                    switch (command[0]) {
                        case 0x01:
                            peer.send(BluetoothLeService.RX, new byte[]{0x01, 0x00});
                            break;
                        case 0x02:
                            peer.send(BluetoothLeService.RX, ints((byte) 0x02, day));
                            break;
                        case 0x03:
                            byte[] sleep = new byte[2 + sleepSlots.length()];
                            sleep[0] = 0x03;
                            sleep[1] = (byte) sleepSlots.length();
                            for (int i = 0; i < sleepSlots.length(); i++) {
                                sleep[2 + i] = (byte) (sleepSlots.charAt(i) - '0');
                            }
                            peer.send(BluetoothLeService.RX, sleep);
                            break;
                        case 0x04:
                            peer.send(BluetoothLeService.RX, ints((byte) 0x04, hourly));
                            break;
                        default:
                    }
                })
                .service(BluetoothLeService.HEART_RATE_SERVICE).notifying(BluetoothLeService.HEART_RATE);
    }

    private static byte[] ints(byte command, int[] values) {
        ByteBuffer out = ByteBuffer.allocate(4 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put(command).put((byte) 0).put((byte) 0).put((byte) 0);
        for (int v : values) {
            out.putInt(v);
        }
        return out.array();
    }
}

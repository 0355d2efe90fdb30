package com.pelsatec.stub.ble;

import com.dravanex.qnble.blemanage.ScaleGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * Stand-ins for scales, as BlePeers speaking the frames the scale SDK stand-in reads (see QNBleApi):
 * a body-fat scale that, once the app has written the user, sends an unsteady weight; the final
 * measurement is sent by the run with {@link #result}. A height scale sends its height once subscribed.
 *
 * <pre>
 * BlePeer scale = ScalePeers.bodyFatScale("QN-Scale", "C0:00:00:00:00:10", 48.2).advertise();
 * ... the screen connects, the unsteady weight shows ...
 * scale.send(ScaleGatt.DATA, ScalePeers.result(62.5, items));   // items: QN item type to value
 * </pre>
 */
public final class ScalePeers {
    private ScalePeers() {
    }

    public static BlePeer bodyFatScale(String name, String address, double unsteadyKg) {
        return new BlePeer(name, address).service(ScaleGatt.SERVICE).notifying(ScaleGatt.DATA)
                .writable(ScaleGatt.CONTROL, (peer, user) -> {
                    if (user.length > 0 && user[0] == 0x20) {
                        peer.send(ScaleGatt.DATA, new byte[]{0x13, 6});
                        peer.send(ScaleGatt.DATA, unsteady(unsteadyKg));
                    }
                });
    }

    public static BlePeer heightScale(String name, String address, double heightCm) {
        return new BlePeer(name, address).service(ScaleGatt.SERVICE).notifying(ScaleGatt.DATA)
                .writable(ScaleGatt.CONTROL, (peer, bytes) -> { })
                .onSubscribe(ScaleGatt.DATA, peer -> peer.send(ScaleGatt.DATA, height(heightCm)));
    }

    public static byte[] unsteady(double kg) {
        return ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x10).putShort((short) Math.round(kg * 100)).array();
    }

    public static byte[] result(double kg, Map<Integer, Double> items) {
        ByteBuffer out = ByteBuffer.allocate(4 + 5 * items.size()).order(ByteOrder.LITTLE_ENDIAN);
        out.put((byte) 0x11).putShort((short) Math.round(kg * 100)).put((byte) items.size());
        for (Map.Entry<Integer, Double> item : items.entrySet()) {
            out.put(item.getKey().byteValue()).putInt((int) Math.round(item.getValue() * 100));
        }
        return out.array();
    }

    public static byte[] height(double cm) {
        return ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x14).putShort((short) Math.round(cm * 10)).array();
    }
}

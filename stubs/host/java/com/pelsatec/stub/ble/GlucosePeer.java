package com.pelsatec.stub.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a glucose meter (device peer): the Glucose profile, service 0x1808 with Glucose
 * Measurement 0x2A18 (notify) and the Record Access Control Point 0x2A52 (write, indicate). It keeps the
 * records a run gives it (mmol/L and time); "report stored records" (op 1; operator 1 all, 6 last) sends
 * them as measurements in mol/L, then the RACP answer "success".
 */
public class GlucosePeer {
    public static final UUID SERVICE = BlePeer.uuid16(0x1808);
    public static final UUID MEASUREMENT = BlePeer.uuid16(0x2A18);
    public static final UUID RACP = BlePeer.uuid16(0x2A52);

    public final BlePeer peer;
    private final List<byte[]> records = new ArrayList<>();

    public GlucosePeer(String name, String address) {
        peer = new BlePeer(name, address).service(SERVICE).notifying(MEASUREMENT)
                .characteristic(RACP, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE)
                .answering(RACP, (p, bytes) -> {
                    if (bytes.length == 2 && bytes[0] == 0x01) {
                        List<byte[]> sent = bytes[1] == 0x06 && !records.isEmpty()
                                ? records.subList(records.size() - 1, records.size()) : records;
                        sent.forEach(r -> p.send(MEASUREMENT, r));
                        p.send(RACP, new byte[]{0x06, 0x00, 0x01, (byte) (sent.isEmpty() ? 0x06 : 0x01)});
                    }
                });
    }

    public GlucosePeer advertise() {
        peer.advertise();
        return this;
    }

    /** Stores a reading taken at the given time. */
    public GlucosePeer record(float mmol, Calendar time) {
        records.add(measurement(records.size() + 1, time, mmol));
        return this;
    }

    /** 0x2A18: flags (concentration present, mol/L), sequence, base time, SFLOAT mol/L (exponent -4), type/location. */
    public static byte[] measurement(int sequence, Calendar time, float mmol) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02 | 0x04);
        out.write(sequence & 0xFF);
        out.write(sequence >> 8);
        int year = time.get(Calendar.YEAR);
        out.write(year & 0xFF);
        out.write(year >> 8);
        out.write(time.get(Calendar.MONTH) + 1);
        out.write(time.get(Calendar.DAY_OF_MONTH));
        out.write(time.get(Calendar.HOUR_OF_DAY));
        out.write(time.get(Calendar.MINUTE));
        out.write(time.get(Calendar.SECOND));
        int raw = ((-4 & 0x0F) << 12) | (Math.round(mmol * 10) & 0x0FFF);
        out.write(raw & 0xFF);
        out.write(raw >> 8);
        out.write(0x11); // capillary whole blood, finger
        return out.toByteArray();
    }
}

package com.pelsatec.stub.ble;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.UUID;

/**
 * Stand-in for a blood-pressure cuff (device peer): the Blood Pressure profile, service 0x1810 with the
 * measurement 0x2A35 (indications). Each measurement is built from the values a run gives: flags (bit0 kPa,
 * bit1 time stamp, bit2 pulse), systolic, diastolic and mean arterial pressure as SFLOATs, then the
 * optional time stamp and pulse.
 */
public class CuffPeer {
    public static final UUID SERVICE = BlePeer.uuid16(0x1810);
    public static final UUID MEASUREMENT = BlePeer.uuid16(0x2A35);

    public final BlePeer peer;

    public CuffPeer(String name, String address) {
        peer = new BlePeer(name, address).service(SERVICE).notifying(MEASUREMENT);
    }

    public CuffPeer advertise() {
        peer.advertise();
        return this;
    }

    /** A finished measurement in mmHg with the pulse; returns how many centrals got it. */
    public int measure(float systolic, float diastolic, float pulse) {
        return peer.send(MEASUREMENT, measurement(systolic, diastolic, (systolic + 2 * diastolic) / 3, pulse, null));
    }

    /** The 0x2A35 value; pulse and time are left out when null. */
    public static byte[] measurement(float systolic, float diastolic, float map, Float pulse, Calendar time) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((time != null ? 0x02 : 0) | (pulse != null ? 0x04 : 0));
        sfloat(out, systolic);
        sfloat(out, diastolic);
        sfloat(out, map);
        if (time != null) {
            int year = time.get(Calendar.YEAR);
            out.write(year & 0xFF);
            out.write(year >> 8);
            out.write(time.get(Calendar.MONTH) + 1);
            out.write(time.get(Calendar.DAY_OF_MONTH));
            out.write(time.get(Calendar.HOUR_OF_DAY));
            out.write(time.get(Calendar.MINUTE));
            out.write(time.get(Calendar.SECOND));
        }
        if (pulse != null) {
            sfloat(out, pulse);
        }
        return out.toByteArray();
    }

    /** IEEE-11073 16-bit SFLOAT, little endian: a whole number with exponent 0, else tenths (exponent -1). */
    static void sfloat(ByteArrayOutputStream out, float value) {
        int exponent = value == Math.round(value) ? 0 : -1;
        int mantissa = Math.round(exponent == 0 ? value : value * 10);
        int raw = ((exponent & 0x0F) << 12) | (mantissa & 0x0FFF);
        out.write(raw & 0xFF);
        out.write(raw >> 8);
    }
}

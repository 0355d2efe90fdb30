package com.pelsatec.ble.layer.press;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelsatec.ble.layer.battery.BatteryManagerCallbacks;

import java.util.Calendar;

/**
 * Receives decoded readings from BPMManager along with battery events. The unit constants match
 * flag bit 0 of the measurement. In BPMManager, onBloodPressureMeasurementRead and
 * onTimestampRead fire for every accepted packet. onPulseRateRead also carries systolic and
 * diastolic and runs only when the pulse-rate flag is set.
 */
public interface BPMManagerCallbacks extends BatteryManagerCallbacks {
    /** Blood pressure unit: mmHg */
    int UNIT_mmHG = 0;
    /** Blood pressure unit: kPa */
    int UNIT_kPa = 1;

    /**
     * Called when new Blood Pressure Measurement was obtained.
     *
     *
     * @param systolic             systolic pressure value.
     * @param diastolic            diastolic pressure value.
     */
    void onBloodPressureMeasurementRead(@NonNull final BluetoothDevice device, final float systolic,
                                        final float diastolic, final float meanArterialPressure,
                                        final int unit);

    /**
     * Called when new Intermediate Cuff Pressure measurement was obtained.
     *
     *
     * @param cuffPressure value of the cuff pressure in given unit.
     */
    void onIntermediateCuffPressureRead(@NonNull final BluetoothDevice device, final float cuffPressure,
                                        final int unit);

    /**
     * Called when the timestamp was read from the device. Timestamp is optional and the device may not support it.
     * In such case the calendar is null.
     *
     * @param calendar the calendar with date and time.
     */
    void onTimestampRead(@NonNull final BluetoothDevice device,
                         @Nullable final Calendar calendar);

    /**
     * Called when new Pulse Rate value was obtained. Pulse Rate is optional and the device may not support it.
     * In such case this method will not be called.
     *
     * @param pulseRate Pulse Rate value received.
     */
    void onPulseRateRead(@NonNull BluetoothDevice device,  float systolic,
                          float diastolic,  float pulseRate);


}

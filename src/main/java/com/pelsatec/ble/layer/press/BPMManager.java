/*
 * Connects to a Bluetooth Low Energy blood pressure device through the Nordic BleManager, with the
 * battery handling supplied by BatteryManager. During service discovery,
 * isRequiredServiceSupported looks up the measurement and intermediate cuff pressure
 * characteristics. initialize then registers handlers and enables the measurement indications and
 * cuff-pressure notifications. Each measurement indication is decoded by parseBPMValue and passed
 * to BPMManagerCallbacks, while cuff-pressure notifications are only logged. One shared instance
 * holds both characteristic fields, which are cleared when the device disconnects.
 */
package com.pelsatec.ble.layer.press;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import com.pelsatec.ble.layer.battery.BatteryManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

import timber.log.Timber;

public class BPMManager extends BatteryManager<BPMManagerCallbacks> {
    /**
     * Standard Bluetooth SIG 16-bit UUIDs written in base-UUID form: 0x1810 for the service,
     * 0x2A35 for the measurement and 0x2A36 for intermediate cuff pressure.
     */
    public static final UUID BP_SERVICE_UUID = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    private final static UUID ICP_CHARACTERISTIC_UUID = UUID.fromString("00002A36-0000-1000-8000-00805f9b34fb");
    private final static UUID BPM_CHARACTERISTIC_UUID = UUID.fromString("00002A35-0000-1000-8000-00805f9b34fb");

    /**
     * Set during service discovery, read by initialize and reset to null on disconnect.
     */
    private BluetoothGattCharacteristic mBPMCharacteristic,mICPCharacteristic;
    private static BPMManager managerInstance = null;

    /**
     * Lazily created process-wide instance, and synchronized so that two threads cannot create two
     * of them. Only the first caller's context is kept, and later context arguments are ignored.
     */
    public static synchronized BPMManager getBPMManager(final Context context) {
        if (managerInstance == null) {
            managerInstance = new BPMManager(context);
        }
        return managerInstance;
    }

    /**
     * Constructor.
     *
     * @param context a context.
     */
    private BPMManager(final Context context) {
        super(context);

    }

    @Override
    protected BleManager<BPMManagerCallbacks>.BleManagerGattCallback getGattCallback() {
        // Returns a new callback object on each call; characteristic state lives in the outer
        // fields, not in the callback.
        return new BloodPressureManagerGattCallback();
    }


    /**
     * BluetoothGatt callbacks object.
     */
    private class BloodPressureManagerGattCallback extends BatteryManagerGattCallback {
        /**
         * This callback is notified when new Blood Pressure Measurement indication is received.
         */
        DataReceivedCallback mBPMCallBack = new DataReceivedCallback() {
            @Override
            public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                // Seven bytes is the minimum measurement: one flags byte plus three two-byte
                // SFLOAT pressures. Shorter packets are dropped without any callback.
                if (data.size() < 7) {
                    return;
                }
                parseBPMValue(device, data);
            }
        };




        @Override
        protected void initialize() {
            super.initialize();

            // Cuff-pressure data is only logged here and never decoded or forwarded to callbacks.
            setNotificationCallback(mICPCharacteristic).with(new DataReceivedCallback() {


                @Override
                public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                    Timber.i("initialize onDataReceived "+ Arrays.toString(data.getValue()));
                }
            });
            // Handlers are registered before the enable requests are queued, so the first packets
            // after enabling already reach them. The queued requests run in order, notifications
            // first and then indications.
            setIndicationCallback(mBPMCharacteristic).with(mBPMCallBack);
            enableNotifications(mICPCharacteristic).enqueue();
            enableIndications(mBPMCharacteristic).enqueue();
        }

        @Override
        protected boolean isRequiredServiceSupported(@NonNull final BluetoothGatt gatt) {
            final BluetoothGattService service = gatt.getService(BP_SERVICE_UUID);
            if (service != null) {
                mBPMCharacteristic = service.getCharacteristic(BPM_CHARACTERISTIC_UUID);
                mICPCharacteristic = service.getCharacteristic(ICP_CHARACTERISTIC_UUID);
            }
            // Only the measurement characteristic decides support, so a device without
            // intermediate cuff pressure still connects and mICPCharacteristic stays null.
            return mBPMCharacteristic != null;
        }

        @Override
        protected boolean isOptionalServiceSupported(@NonNull final BluetoothGatt gatt) {
            super.isOptionalServiceSupported(gatt);
            // The base class is still run for its battery lookup, but its result is discarded and
            // the same measurement-characteristic test decides.
            return mBPMCharacteristic != null;
        }

        @Override
        protected void onDeviceDisconnected() {
            // Clearing both fields makes the next connection rediscover them instead of reusing
            // handles from an old GATT session.
            mICPCharacteristic = null;
            mBPMCharacteristic = null;
        }

        /**
         * Decodes the blood pressure measurement indication.
         *
         * @param characteristic blood pressure measurement data received.
         */
        private void parseBPMValue(@NonNull final BluetoothDevice device, @NonNull final Data characteristic) {
            int offset = 0;
            // Flag bit 0 selects the unit (0 for mmHg, 1 for kPa), bit 1 marks a timestamp and bit
            // 2 marks a pulse rate.
            final int flags = characteristic.getIntValue(Data.FORMAT_UINT8, offset);
            offset += 1;
            //获得气压单位KPA 还是mmHg
            int unit = ((flags & 0x01) == 0x00) ? BPMManagerCallbacks.UNIT_mmHG : BPMManagerCallbacks.UNIT_kPa;
            boolean timestampPresent = (flags & 0x02) > 0;
            boolean pulseRatePresent = (flags & 0x04) > 0;

            // Systolic, diastolic and mean arterial pressure are consecutive 16-bit SFLOATs at
            // bytes 1, 3 and 5.
            final Float systolic = characteristic.getFloatValue(Data.FORMAT_SFLOAT, offset);
            final Float diastolic = characteristic.getFloatValue(Data.FORMAT_SFLOAT, offset + 2);
            final float meanArterialPressure = characteristic.getFloatValue(Data.FORMAT_SFLOAT, offset + 4);
            // Offset is now 7, where the optional fields start in flag order.
            offset += 6;
            mCallbacks.onBloodPressureMeasurementRead(device, systolic, diastolic, meanArterialPressure, unit);




            if (timestampPresent) {
                final Calendar calendar = Calendar.getInstance();
                // The timestamp takes 7 bytes: a little-endian UINT16 year, then one byte each for
                // month, day, hour, minute and second.
                calendar.set(Calendar.YEAR, characteristic.getIntValue(Data.FORMAT_UINT16, offset));
                calendar.set(Calendar.MONTH, characteristic.getIntValue(Data.FORMAT_UINT8, offset + 2) - 1); // months are 1-based
                calendar.set(Calendar.DATE, characteristic.getIntValue(Data.FORMAT_UINT8, offset + 3));
                calendar.set(Calendar.HOUR_OF_DAY, characteristic.getIntValue(Data.FORMAT_UINT8, offset + 4));
                calendar.set(Calendar.MINUTE, characteristic.getIntValue(Data.FORMAT_UINT8, offset + 5));
                calendar.set(Calendar.SECOND, characteristic.getIntValue(Data.FORMAT_UINT8, offset + 6));
                // With a timestamp the offset becomes 14. Without one it stays 7, so the pulse
                // rate comes right after the pressures.
                offset += 7;

                mCallbacks.onTimestampRead(device, calendar);
            } else {
                mCallbacks.onTimestampRead(device, null);
            }

            if (pulseRatePresent) {
                // With flags 0x06 the pulse rate is read at byte 14, and with flags 0x04 it is
                // read at byte 7.
                final float pulseRate = characteristic.getFloatValue(Data.FORMAT_SFLOAT, offset);

                // Systolic and diastolic are passed again with the pulse rate. A packet without
                // the pulse-rate flag delivers them through onBloodPressureMeasurementRead alone.
                mCallbacks.onPulseRateRead(device, systolic, diastolic, pulseRate);
                Timber.i("onPulseRateRead   "+pulseRate);

            }


        }
    }
}

package com.pelsatec.ble.layer.suger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.util.DateUtil;
import com.pelsatec.ble.layer.battery.BatteryManager;

import java.util.Calendar;
import java.util.UUID;

import no.nordicsemi.android.ble.data.Data;

import timber.log.Timber;

/**
 * Glucose profile client (Bluetooth SIG: service 0x1808, Glucose Measurement 0x2A18, Record Access
 * Control Point 0x2A52) on the battery manager. Once connected it asks the meter for its last stored
 * record; each measurement with a concentration is reported in mmol/L with its time (yyyyMMddHHmmss).
 * One instance is shared per process.
 */
public class GlucoseManager extends BatteryManager<GlucoseManagerCallbacks> {
    public static final UUID GLS_SERVICE_UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    private static final UUID GM_CHARACTERISTIC_UUID = UUID.fromString("00002A18-0000-1000-8000-00805f9b34fb");
    private static final UUID RACP_CHARACTERISTIC_UUID = UUID.fromString("00002A52-0000-1000-8000-00805f9b34fb");
    /** RACP: op code 1 "report stored records", operator 6 "last record". */
    private static final byte[] REPORT_LAST_RECORD = {0x01, 0x06};

    private static GlucoseManager managerInstance = null;
    private BluetoothGattCharacteristic mGMCharacteristic, mRACPCharacteristic;

    public static synchronized GlucoseManager getGlucoseManager(final Context context) {
        if (managerInstance == null) {
            managerInstance = new GlucoseManager(context);
        }
        return managerInstance;
    }

    private GlucoseManager(final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected BatteryManagerGattCallback getGattCallback() {
        return new GlucoseManagerGattCallback();
    }

    private class GlucoseManagerGattCallback extends BatteryManagerGattCallback {
        @Override
        protected void initialize() {
            super.initialize();
            setNotificationCallback(mGMCharacteristic).with((device, data) -> parseMeasurement(device, data));
            setIndicationCallback(mRACPCharacteristic).with((device, data) -> Timber.i("RACP %s", data));
            enableNotifications(mGMCharacteristic).enqueue();
            enableIndications(mRACPCharacteristic).enqueue();
            writeCharacteristic(mRACPCharacteristic, REPORT_LAST_RECORD).enqueue();
        }

        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            final BluetoothGattService service = gatt.getService(GLS_SERVICE_UUID);
            if (service != null) {
                mGMCharacteristic = service.getCharacteristic(GM_CHARACTERISTIC_UUID);
                mRACPCharacteristic = service.getCharacteristic(RACP_CHARACTERISTIC_UUID);
            }
            return mGMCharacteristic != null && mRACPCharacteristic != null;
        }

        @Override
        protected void onDeviceDisconnected() {
            super.onDeviceDisconnected();
            mGMCharacteristic = null;
            mRACPCharacteristic = null;
        }
    }

    /**
     * Flags: bit0 time offset, bit1 concentration and type/location, bit2 unit (0 kg/L, 1 mol/L).
     * Then sequence number (uint16), base time (7 bytes), the time offset in minutes (sint16) and the
     * concentration (SFLOAT).
     */
    private void parseMeasurement(@NonNull BluetoothDevice device, @NonNull Data data) {
        if (data.size() < 10) {
            return;
        }
        int flags = data.getIntValue(Data.FORMAT_UINT8, 0);
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(data.getIntValue(Data.FORMAT_UINT16, 3), data.getIntValue(Data.FORMAT_UINT8, 5) - 1,
                data.getIntValue(Data.FORMAT_UINT8, 6), data.getIntValue(Data.FORMAT_UINT8, 7),
                data.getIntValue(Data.FORMAT_UINT8, 8), data.getIntValue(Data.FORMAT_UINT8, 9));
        int offset = 10;
        if ((flags & 0x01) != 0) {
            time.add(Calendar.MINUTE, data.getIntValue(Data.FORMAT_SINT16, offset));
            offset += 2;
        }
        if ((flags & 0x02) == 0 || data.size() < offset + 2) {
            return;
        }
        float concentration = data.getFloatValue(Data.FORMAT_SFLOAT, offset);
        // mol/L × 1000 = mmol/L; kg/L × 100000 = mg/dL, / 18 = mmol/L.
        float mmol = (flags & 0x04) != 0 ? concentration * 1000 : concentration * 100000 / 18;
        mCallbacks.onDatasetChanged(device, mmol, DateUtil.dateToString(time.getTime(), "yyyyMMddHHmmss"));
    }
}

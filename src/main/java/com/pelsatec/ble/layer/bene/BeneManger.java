/*
 * Manages the connection to a Bene meter. On connect it finds one notify characteristic in a fixed
 * primary service, enables notifications on it, and turns each notification into a sugar,
 * cholesterol or uric acid result for BENEManagerCallbacks. Byte 4 selects the measurement and
 * byte 17, read unsigned, is the raw reading. The cached characteristic is found in
 * isRequiredServiceSupported, used in initialize and cleared on disconnect, and getTempManger
 * hands out one shared instance.
 */
package com.pelsatec.ble.layer.bene;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.util.pro.BleUtil;
import com.pelsatec.ble.layer.battery.BatteryManager;
import com.comm.util.StringUtil;

import java.util.Arrays;
import java.util.UUID;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

import timber.log.Timber;

public class BeneManger extends BatteryManager<BENEManagerCallbacks> {
    public final static UUID GATT_SERVICE_PRIMARY_1 = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    public final static UUID CHARACTERISTIC_NOTIFY_1 = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    private static BeneManger managerInstance = null;
    private BluetoothGattCharacteristic mTEMPNotifyCharacteristic;

    public BeneManger(Context context) {
        super(context);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still build only one instance; the
     * context from the first call is the one kept.
     */
    public static synchronized BeneManger getTempManger(Context context) {
        if (managerInstance == null) {
            managerInstance = new BeneManger(context);
        }
        return managerInstance;
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new BeneBleManagerGattCallback();
    }

    class BeneBleManagerGattCallback extends BatteryManagerGattCallback {
        @Override
        protected void initialize() {
            super.initialize();
            setNotificationCallback(mTEMPNotifyCharacteristic).with(new DataReceivedCallback() {
                @Override
                public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                    Timber.i("callBackData  " + BleUtil.bytes2hex(data.getValue()));
                    byte[] value = data.getValue();
                    // Only frames of at least 19 bytes are parsed, and type bytes other than the
                    // three cases are ignored.
                    if (data.size() > 18) {
                        // Masking with 0xFF gives a reading from 0 to 255 instead of a signed
                        // byte.
                        int bd = value[17] & 0xFF;
                        Timber.i(" bytevalue " + Arrays.toString(value) + "\n bd   " + bd);
                        switch (value[4]) {
                            case 0x41://血糖测量值
                                //mg/dl /18 转 mmol/l
                                mCallbacks.onBeneSugarResult(device, (float) bd * 1 / 18);
                                break;
                            case 97://胆固醇，换算为 mmol/l
                                // Example: a reading of 116 gives 116 / 38.66, about 3.0005,
                                // before rounding to two places.
                                double chValue = StringUtil.decimalTwoPlace(bd / 38.66);
                                mCallbacks.onBeneChoresult(device, chValue);
                                break;
                            case 81://血尿酸
                                // Example: a reading of 50 gives 50 * 0.1 * 1000 / 16.81, about
                                // 297.4, before conversion to int.
                                int ar = StringUtil.doubleToInt((double) (bd * 0.1 * 1 * 1000) / 16.81);
                                mCallbacks.onBeneAcidResult(device, ar);
                                break;
                            default:
                                break;
                        }


                    }
                }
            });
            // Notifications are enabled only after the callback above is registered.
            enableNotifications(mTEMPNotifyCharacteristic).enqueue();
        }

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            super.isOptionalServiceSupported(gatt);
            BluetoothGattService primaryService = gatt.getService(GATT_SERVICE_PRIMARY_1);
            if (primaryService != null) {
                mTEMPNotifyCharacteristic = primaryService.getCharacteristic(CHARACTERISTIC_NOTIFY_1);
            }
            // A missing service or characteristic makes the device count as unsupported.
            return mTEMPNotifyCharacteristic != null;
        }

        @Override
        protected void onDeviceDisconnected() {
            // Cleared so the next connection has to look the characteristic up again.
            mTEMPNotifyCharacteristic = null;
        }
    }

}

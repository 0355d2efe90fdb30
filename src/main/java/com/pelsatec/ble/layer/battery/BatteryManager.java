/*
 * Adds an optional battery channel to device managers built on it: during service discovery
 * isOptionalServiceSupported stores the level characteristic, initialize reads it once and turns
 * on notifications, and batteryCallback forwards each value, read as an unsigned byte, to
 * mCallbacks. Subclasses extend BatteryManagerGattCallback and must call super in initialize and
 * onDeviceDisconnected to keep this part working.
 */
package com.pelsatec.ble.layer.battery;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;

/**
 * Nordic BLE manager that also follows the device's Battery service (0x180F, level 0x2A19) when it
 * has one, and reports each level to the callbacks.
 */
public abstract class BatteryManager<T extends BatteryManagerCallbacks> extends BleManager<T> {
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");

    /** The callbacks given by setGattCallbacks, under the name the device managers use. */
    protected T mCallbacks;
    private BluetoothGattCharacteristic mBatteryLevel;

    public BatteryManager(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setGattCallbacks(@NonNull T callbacks) {
        super.setGattCallbacks(callbacks);
        // batteryCallback and the subclasses report through mCallbacks; it stays null until this
        // is called, and battery values arriving before that are dropped.
        mCallbacks = callbacks;
    }

    private final DataReceivedCallback batteryCallback = (device, data) -> {
        Integer level = data.getIntValue(android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        if (level != null && mCallbacks != null) {
            mCallbacks.onBatteryLevelChanged(device, level);
        }
    };

    protected abstract class BatteryManagerGattCallback extends BleManagerGattCallback {
        @Override
        protected void initialize() {
            // A device without the Battery service leaves mBatteryLevel null, so the battery read
            // and notifications are skipped.
            if (mBatteryLevel != null) {
                readCharacteristic(mBatteryLevel).with(batteryCallback).enqueue();
                setNotificationCallback(mBatteryLevel).with(batteryCallback);
                enableNotifications(mBatteryLevel).enqueue();
            }
        }

        @Override
        protected boolean isOptionalServiceSupported(@NonNull BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(BATTERY_SERVICE_UUID);
            mBatteryLevel = service == null ? null : service.getCharacteristic(BATTERY_LEVEL_UUID);
            return mBatteryLevel != null;
        }

        @Override
        protected void onDeviceDisconnected() {
            mBatteryLevel = null;
        }
    }
}

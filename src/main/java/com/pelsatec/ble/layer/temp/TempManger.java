/*
 * Receives temperature readings over BLE through the Nordic BleManager, with getTempManger handing
 * out one shared instance. During service discovery the GATT callback caches the notify
 * characteristic from the primary service. initialize then enables notifications on it. Each
 * notification is decoded into a temperature string and passed to the registered
 * TempMangerCallbacks. A disconnect clears the cached characteristic, so each new connection must
 * pass discovery again before data flows.
 */
package com.pelsatec.ble.layer.temp;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import com.pelsatec.ble.util.BlueUtil;

import java.util.Deque;
import java.util.LinkedList;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.Request;

/**
 * @description: 温度 -> manager类
 */

public class TempManger extends BleManager<TempMangerCallbacks> {

    public final static UUID GATT_SERVICE_PRIMARY_1 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public final static UUID CHARACTERISTIC_WRITEABLE_1 = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public final static UUID CHARACTERISTIC_NOTIFY_1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    /**
     * Created lazily by getTempManger and then reused, together with whatever Context it was first
     * built with.
     */
    private static TempManger managerInstance = null;
    /**
     * Written by isRequiredServiceSupported, read by initialize and reset to null on disconnect.
     * Null means there is nothing to enable notifications on.
     */
    private BluetoothGattCharacteristic mTEMPNotifyCharacteristic;

    public TempManger(@NonNull Context context) {
        super(context);
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two managers. Later calls
     * ignore their context argument and return the first instance.
     */
    public static synchronized TempManger getTempManger(Context context) {
        if (managerInstance == null) {
            managerInstance = new TempManger(context);
        }
        return managerInstance;
    }


    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        return mGattCallback;
    }

    /**
     * True asks the library to connect with the platform autoConnect flag, so a connect attempt
     * waits for the device instead of giving up quickly.
     */
    @Override
    protected boolean shouldAutoConnect() {
        return true;
    }

    private final BleManagerGattCallback mGattCallback = new BleManagerGattCallback() {

        // Runs after isRequiredServiceSupported has returned true. Only the cached notify
        // characteristic gets notifications enabled (the library's initialize(): its legacy
        // initGatt queue gives requests no handler in the 2.2 line).
        @Override
        protected void initialize() {
            // The null check covers an initialize that runs without a cached characteristic. In
            // that case no notification request is queued.
            if (mTEMPNotifyCharacteristic != null) {
                enableNotifications(mTEMPNotifyCharacteristic).enqueue();
            }
        }

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // If the service or the characteristic is missing, this returns false and the library
            // treats the device as unsupported, so initialize is not reached.
            final BluetoothGattService mservice = gatt.getService(GATT_SERVICE_PRIMARY_1);
            if (mservice != null) {
                mTEMPNotifyCharacteristic = mservice.getCharacteristic(CHARACTERISTIC_NOTIFY_1);
            }

            return mTEMPNotifyCharacteristic != null;
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicNotified(gatt, characteristic);

            // Only the decoded string from BlueUtil.getTempData reaches the callbacks; the raw
            // bytes are not passed on.
            final String tempValue = BlueUtil.getTempData(characteristic.getValue());
            callbacks.onTempResult(gatt.getDevice(), tempValue);

        }

        @Override
        protected void onDeviceDisconnected() {
            // Clearing this forces the next connection to rediscover the characteristic rather
            // than reuse one from a closed GATT session.
            mTEMPNotifyCharacteristic = null;
        }
    };

}

/*
 * Talks to a urine analyzer over BLE through the Nordic BleManager, using a shared instance from
 * getTempManger. Discovery caches the notify characteristic of the primary service. initialize
 * registers a data callback on it and then enables notifications. Each payload is logged as hex
 * and forwarded raw to GmpManagerCallbacks.onGmpUrine. A disconnect clears the cached
 * characteristic.
 */
package com.pelsatec.ble.layer.urine;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.util.pro.BleUtil;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

import timber.log.Timber;

/**
 * @description: 尿常规 -> manager类
 */

public class GmpManger extends BleManager<GmpManagerCallbacks> {

    public final static UUID GATT_SERVICE_PRIMARY_1 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public final static UUID CHARACTERISTIC_NOTIFY_1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private static GmpManger managerInstance = null;
    /**
     * Written during discovery, used by initialize, and set back to null on disconnect.
     */
    private BluetoothGattCharacteristic mTEMPNotifyCharacteristic;

    public GmpManger(Context context) {
        super(context);
    }

    /**
     * Synchronized lazy creation: only the first caller's context is kept, and later calls return
     * that same instance.
     */
    public static synchronized GmpManger getTempManger(Context context) {
        if (managerInstance == null) {
            managerInstance = new GmpManger(context);
        }
        return managerInstance;
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return mGattCallback;
    }

    private final BleManagerGattCallback mGattCallback = new BleManagerGattCallback() {

        @Override
        protected void initialize() {
            super.initialize();
            // 设置通知回调
            setNotificationCallback(mTEMPNotifyCharacteristic).with(new DataReceivedCallback() {
                @Override
                public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
                    Timber.i("callBackData  " + BleUtil.bytes2hex(data.getValue()));
                    // data.getValue() is passed on without any length check; GmpCheckActivity
                    // decides whether the payload is long enough.
                    callbacks.onGmpUrine(device, data.getValue());
                }
            });
            // 开启通知
            enableNotifications(mTEMPNotifyCharacteristic).enqueue();

        }

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            final BluetoothGattService mservice = gatt.getService(GATT_SERVICE_PRIMARY_1);
            if (mservice != null) {
                mTEMPNotifyCharacteristic = mservice.getCharacteristic(CHARACTERISTIC_NOTIFY_1);
            }
            // Returns false when the service or characteristic is absent. initialize relies on
            // this having returned true so that the field is set.
            return mTEMPNotifyCharacteristic != null;
        }


        @Override
        protected void onDeviceDisconnected() {
            // Forces the next connection to find the characteristic again instead of reusing one
            // from a closed GATT session.
            mTEMPNotifyCharacteristic = null;
        }
    };

}

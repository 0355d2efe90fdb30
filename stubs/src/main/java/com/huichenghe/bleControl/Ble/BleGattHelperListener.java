package com.huichenghe.bleControl.Ble;

import android.bluetooth.BluetoothGatt;

/** Stand-in for the wristband SDK (not served): link changes and the values the band pushes (heart rate). */
public interface BleGattHelperListener {
    void onDeviceConnectedChangeUI(LocalDeviceEntity deviceEntity, boolean showToast, boolean realBack);

    void onDeviceStateChangeUI(LocalDeviceEntity deviceEntity, BluetoothGatt gatt, String uuid, byte[] data);
}

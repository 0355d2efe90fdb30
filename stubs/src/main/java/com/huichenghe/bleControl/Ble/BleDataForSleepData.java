package com.huichenghe.bleControl.Ble;

import android.content.Context;

/** Stand-in for the wristband SDK (not served): asks the band for last night's sleep (command 0x03). */
public class BleDataForSleepData {
    private static final BleDataForSleepData INSTANCE = new BleDataForSleepData();
    private DataSendCallback callback;

    public static BleDataForSleepData getInstance(Context context) {
        return INSTANCE;
    }

    public void setOnSleepDataRecever(DataSendCallback callback) {
        this.callback = callback;
    }

    public boolean getSleepingData() {
        return BluetoothLeService.request(new byte[]{0x03}, callback);
    }
}

package com.huichenghe.bleControl.Ble;

import android.content.Context;

/** Stand-in for the wristband SDK (not served): asks the band for today's totals (command 0x02). */
public class BleDataForDayData {
    private static final BleDataForDayData INSTANCE = new BleDataForDayData();
    private DataSendCallback callback;

    public static BleDataForDayData getDayDataInstance(Context context) {
        return INSTANCE;
    }

    public void setOnDayDataListener(DataSendCallback callback) {
        this.callback = callback;
    }

    /** Sends the request; the answer reaches the listener. False when no band is linked. */
    public boolean getDayData() {
        return BluetoothLeService.request(new byte[]{0x02}, callback);
    }
}

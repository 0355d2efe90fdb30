package com.huichenghe.bleControl;

import android.content.Context;

import com.huichenghe.bleControl.Ble.BleGattHelperListener;

/** Stand-in for the wristband SDK (not served): the one helper that hands the band's pushes to a listener. */
public class BleGattHelper {
    private static BleGattHelper instance;
    private BleGattHelperListener listener;

    public static synchronized BleGattHelper getInstance(Context context, BleGattHelperListener listener) {
        if (instance == null) {
            instance = new BleGattHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public BleGattHelperListener getListener() {
        return listener;
    }
}

/*
 * Builds the IntentFilter the oximeter screen registers its receiver with, so it hears both the
 * GATT link and data broadcasts of BluetoothLeService and the scan notices sent under plain action
 * strings.
 */
package com.pelsatec.ble.blelib.likang;

import android.content.IntentFilter;

import com.pelsatec.ble.service.BluetoothLeService;

/**
 * The broadcasts the oximeter screen listens to: the link steps of BluetoothLeService and the
 * scan notices.
 */
public class BLEManager {
    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        filter.addAction(BluetoothLeService.ACTION_SPO2_DATA_AVAILABLE);
        filter.addAction(BluetoothLeService.ACTION_NOTIFICATION_SUCCESS);
        // These three actions are matched by exact string, so whoever sends them must use the same
        // spelling.
        filter.addAction("find_device");
        filter.addAction("search_timeout");
        filter.addAction("start_scan");
        return filter;
    }
}

/*
 * Callback contract through which the thermometer manager reports each decoded temperature along
 * with its source device.
 */
package com.pelsatec.ble.layer.temp;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

public interface TempMangerCallbacks extends BleManagerCallbacks {

   void onTempResult(BluetoothDevice device, final String temp);
}

/*
 * Callback contract that passes each raw urine-analyzer notification payload, unparsed, together
 * with its device.
 */
package com.pelsatec.ble.layer.urine;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

public interface GmpManagerCallbacks extends BleManagerCallbacks {

   void onGmpUrine(BluetoothDevice device, byte[] acidValue);
}

/*
 * Callback invoked with each BluetoothDevice that is reported as found.
 */
package com.pelsatec.patient.interfaceAll;

import android.bluetooth.BluetoothDevice;

public interface OnBluetoothListener {

    void foundDevice(BluetoothDevice device);
}

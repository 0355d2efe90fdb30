/*
 * Scanned Bluetooth device with its optional scan record and RSSI; the name falls back to the
 * record's name, then to an empty string.
 */
package com.albetra.luckyble.scan

import android.bluetooth.BluetoothDevice

data class BleDevice(
    val mDevice: BluetoothDevice,
    val scanRecorder: ScanRecorder?,
    val rssi: Int
) {
    val deviceName: String
        get() = mDevice.name ?: scanRecorder?.deviceName ?: ""
    val deviceMac: String
        get() = mDevice.address
}

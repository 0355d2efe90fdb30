/*
 * Scan event listener; every method defaults to a no-op, so implementers override only what they
 * need.
 */
package com.albetra.luckyble.scan

interface BleScanCallback {

    fun onScanStart(success: Boolean) = Unit
    fun onDeviceScaned(device: BleDevice) = Unit
    fun onScanStop() = Unit
}

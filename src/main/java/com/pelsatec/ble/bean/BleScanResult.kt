/*
 * Pairs an Android ScanResult with a QNBleDevice, and either one may be null.
 */
package com.pelsatec.ble.bean

import android.bluetooth.le.ScanResult
import com.yolanda.health.qnblesdk.out.QNBleDevice

class BleScanResult(
    val scanResult: ScanResult?,
    val qnBleDevice: QNBleDevice?
)

/*
 * Lifecycle contract for a BLE scale: init, configure, connect to a scan result, release.
 */
package com.pelsatec.ble.layer.bfat

import android.content.Context

import com.pelsatec.ble.bean.BleScanResult

interface IBLE {
    fun initBle(context: Context)
    fun configData()
    fun onConnected()
    fun startConnect(bleScanResult: BleScanResult)
    fun release()
}

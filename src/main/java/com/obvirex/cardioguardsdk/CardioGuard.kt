/*
 * Declares what the SDK offers: setup, scanning for devices, connecting by device address with or
 * without a scan, streaming ECG data in real time and transferring stored data. initSDK is
 * documented as the call that must come first. Both connect methods take the same arguments, and
 * the caller supplies both waits.
 */
package com.obvirex.cardioguardsdk

import android.content.Context
import com.albetra.luckyble.scan.BleScanCallback
import com.obvirex.cardioguardsdk.callback.ConnectStateCallback
import com.obvirex.cardioguardsdk.callback.RealTimeModeCallback
import com.obvirex.cardioguardsdk.callback.StorageModeCallback
import com.obvirex.cardioguardsdk.util.DataModel

interface CardioGuard {

    /**
     * 使用sdk需要先调用此函数
     * @param context Context
     */
    fun initSDK(context: Context)

    /**
     * 开始扫描设备
     */
    fun startScan(scanCallback: BleScanCallback)

    /**
     * 停止扫描设备
     */
    fun stopScan()

    fun scanConnect(
        deviceMac: String,
        callback: ConnectStateCallback,
        afterConnectToDisCoverServiceDelay: Long,
        afterServiceFoundedTodoDelay: Long
    )

    fun directConnect(
        deviceMac: String,
        callback: ConnectStateCallback,
        afterConnectToDisCoverServiceDelay: Long,
        afterServiceFoundedTodoDelay: Long
    )

    fun disConnect(deviceMac: String): Unit?

    fun openRealTimeMode(callback: RealTimeModeCallback?, callAvgHR: Boolean)

    fun closeRealTimeMode()

    /**
     * T is the element type the callback receives, and nothing here ties it to dataModel.
     */
    fun <T> startStorageTransfer(
        dataModel: DataModel,
        callback: StorageModeCallback<T>
    )
}

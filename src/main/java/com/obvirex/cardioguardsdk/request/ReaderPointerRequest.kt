/*
 * Reads the device's start pointer and compares it with the end pointer handed over by
 * WriterPointerRequest. From the gap it either requests a download range or calls startStorageMode
 * with false.
 */
package com.obvirex.cardioguardsdk.request

import com.albetra.luckyble.BleLogger
import com.albetra.luckyble.utils.toHexString
import com.obvirex.cardioguardsdk.algorithm.ValueHelper
import com.obvirex.cardioguardsdk.storage.DownloadManager
import com.obvirex.cardioguardsdk.util.BussinessType
import com.obvirex.cardioguardsdk.util.Constants
import kotlin.math.abs

class ReaderPointerRequest(private val endPointer: ByteArray): BaseRequest() {

    override fun requestCode(): Int = 5

    override fun description(): String = "读指针位置"

    override fun requestMarkLength(): Int = 2

    override fun dataArray(): ByteArray = Constants.READER_POINTER

    /**
     * body = read pointer address
     * 开始指针和结束指针的差值不小于 7.5包数据（4096 * 7.5）时开始传输；
     * 否则调用 DownloadManager.startStorageMode(false, null, null)
     */
    override fun nextRequest(code: Int, body: ByteArray): BaseRequest? {
        if (requestCode() == code) {
            // Both addresses go through ValueHelper.reverseByteToInt, so endPointer and body are
            // read the same way.
            val endAdd = ValueHelper.reverseByteToInt(endPointer)
            val startAdd = ValueHelper.reverseByteToInt(body)
            val scope = endAdd - startAdd
            BleLogger.v(TAG, BussinessType.REQUEST_COMMAND + "开始指针位置[${body.toHexString()}]," +
                    "结束指针位置[${endPointer.toHexString()}]," +
                    "start[$startAdd] - end[$endAdd] = scope[$scope]")
            // abs lets a start above the end count too. End 40000 with start 5000 gives 35000, and
            // start 40000 with end 5000 gives -35000; both reach 30720 and build
            // DownloadScopeRequest. A gap of 20000 stops the chain.
            return if (abs(scope) >= 30720) {
                DownloadScopeRequest(startAdd, endAdd)
            } else {
                DownloadManager.INSTANCE.startStorageMode(false, null, null)
                null
            }
        }
        return null
    }
}

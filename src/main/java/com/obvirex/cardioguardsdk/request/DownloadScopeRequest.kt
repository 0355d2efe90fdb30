/*
 * Tells the device which pointer range to transfer. Once the device answers with an 8-byte range,
 * it switches DownloadManager into storage mode and starts the download with the first package
 * request.
 */
package com.obvirex.cardioguardsdk.request

import com.albetra.luckyble.BleLogger
import com.albetra.luckyble.utils.toHexString
import com.obvirex.cardioguardsdk.algorithm.ValueHelper
import com.obvirex.cardioguardsdk.storage.DownloadManager
import com.obvirex.cardioguardsdk.util.BussinessType

class DownloadScopeRequest(private val startPointer: Int, private val endPointer: Int): BaseRequest() {

    override fun requestCode(): Int = 6

    override fun description(): String = "传输范围"

    override fun requestMarkLength(): Int = 1

    /**
     * Nine bytes: 6, then the four bytes ValueHelper.reverseIntToByte gives for startPointer, then
     * the four it gives for endPointer.
     */
    override fun dataArray(): ByteArray {
        val array = ByteArray(9)
        array[0] = 6
        val startByte = ValueHelper.reverseIntToByte(startPointer, 4)
        val endByte = ValueHelper.reverseIntToByte(endPointer, 4)
        System.arraycopy(startByte, 0, array, 1, 4)
        System.arraycopy(endByte, 0, array, 5, 4)
        return array
    }

    override fun nextRequest(code: Int, body: ByteArray): BaseRequest? {
        // Any other body size returns null without starting storage mode. The first four body
        // bytes are the start pointer and seed the NextPackageAddRequest.
        if (requestCode() == code && body.size == 8) {
            val headerNum = body.copyOf(4)//开始指针
            val footerNum = body.copyOfRange(4, 8)//结束指针
            BleLogger.v(TAG, BussinessType.REQUEST_COMMAND + "传输指针范围[${body.toHexString()}]")
            //进入下载模式
            DownloadManager.INSTANCE.startStorageMode(true, headerNum, footerNum)
            return NextPackageAddRequest(headerNum)
        }
        return null
    }
}

/*
 * Starts the pointer chain by sending the fixed WRITER_POINTER bytes, matched on two bytes. The
 * body of a response with code 4 is handed on as the end pointer of a ReaderPointerRequest; any
 * other code returns null.
 */
package com.obvirex.cardioguardsdk.request

import com.albetra.luckyble.BleLogger
import com.albetra.luckyble.utils.toHexString
import com.obvirex.cardioguardsdk.util.BussinessType
import com.obvirex.cardioguardsdk.util.Constants

class WriterPointerRequest: BaseRequest() {

    override fun requestCode(): Int = 4

    override fun description(): String = "写指针位置"

    override fun requestMarkLength(): Int = 2

    override fun dataArray(): ByteArray = Constants.WRITER_POINTER

    override fun nextRequest(code: Int, body: ByteArray): BaseRequest? {
        if (requestCode() == code) {
            BleLogger.v(TAG, BussinessType.REQUEST_COMMAND + "写指针位置[${body.toHexString()}]")
            return ReaderPointerRequest(body)
        }
        return null
    }
}

/*
 * Moves the device's read pointer to address and ends the chain: nextRequest only logs a matching
 * response and always returns null.
 */
package com.obvirex.cardioguardsdk.request

import com.albetra.luckyble.BleLogger
import com.albetra.luckyble.utils.toHexString
import com.obvirex.cardioguardsdk.algorithm.ValueHelper
import com.obvirex.cardioguardsdk.util.BussinessType

class UpdateReadPointerRequest(val address: Int): BaseRequest() {

    override fun requestCode(): Int = 7

    override fun description(): String = "更新读指针位置"

    override fun requestMarkLength(): Int = 2

    /**
     * Six bytes: 5, 4, then the four bytes ValueHelper.reverseIntToByte gives for address. With a
     * 2-byte mark, a response must start with 5, 4 to match.
     */
    override fun dataArray(): ByteArray {
        val array = ByteArray(6)
        array[0] = 5
        array[1] = 0x04.toByte()
        val byteAdd = ValueHelper.reverseIntToByte(address, 4)
        System.arraycopy(byteAdd, 0, array, 2, 4)
        return array
    }

    override fun nextRequest(code: Int, body: ByteArray): BaseRequest? {
        if (requestCode() == code) {
            BleLogger.v(TAG, BussinessType.REQUEST_COMMAND + "读指针更新位置[${body.toHexString()}]," + "address = [$address]")
        }
        return null
    }
}

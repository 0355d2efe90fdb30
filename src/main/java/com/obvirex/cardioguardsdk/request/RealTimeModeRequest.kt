/*
 * Turns real-time mode on for status 1 and off for status 0. Any other status gives an empty
 * command, which match always rejects because it is shorter than the 2-byte mark.
 */
package com.obvirex.cardioguardsdk.request

import com.obvirex.cardioguardsdk.util.Constants

class RealTimeModeRequest(private val status: Int): BaseRequest() {

    override fun requestCode(): Int = 1

    override fun description(): String = when(status) {
        1 -> "打开实时模式"
        0 -> "关闭实时模式"
        else -> ""
    }

    override fun requestMarkLength(): Int = 2

    override fun dataArray(): ByteArray {
        return when(status) {
            0 -> Constants.REALTIME_CLOSED
            1 -> Constants.REALTIME_OPENED
            else -> byteArrayOf()
        }
    }
}

/*
 * Sends the fixed CONNECT_PARAMS bytes, matched on one byte; it follows PasswordRequest and chains
 * nothing further.
 */
package com.obvirex.cardioguardsdk.request

import com.obvirex.cardioguardsdk.util.Constants

//蓝牙连接参数
class ConnectParamsRequest: BaseRequest() {
    override fun requestCode(): Int = 2

    override fun description(): String = "蓝牙连接参数"

    override fun requestMarkLength(): Int = 1

    override fun dataArray(): ByteArray = Constants.CONNECT_PARAMS
}

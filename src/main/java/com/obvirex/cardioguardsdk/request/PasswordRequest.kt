/*
 * Sends the fixed PASSWORD bytes, matched on one byte. Any response with code 0 is followed by
 * ConnectParamsRequest whatever its body, and any other code ends the chain.
 */
package com.obvirex.cardioguardsdk.request

import com.obvirex.cardioguardsdk.util.Constants

class PasswordRequest: BaseRequest() {

    override fun requestCode(): Int = 0

    override fun description(): String = "蓝牙密码验证"

    override fun requestMarkLength(): Int = 1

    override fun dataArray(): ByteArray = Constants.PASSWORD

    override fun nextRequest(code: Int, body: ByteArray): BaseRequest? {
        return if (requestCode() == code) {
            return ConnectParamsRequest()
        } else {
            null
        }
    }
}

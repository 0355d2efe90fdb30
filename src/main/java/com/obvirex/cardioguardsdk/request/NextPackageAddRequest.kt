/*
 * Asks for a data package with five bytes, 7 followed by the first four bytes of adds, so adds
 * must hold at least four bytes.
 */
package com.obvirex.cardioguardsdk.request

class NextPackageAddRequest(private val adds: ByteArray): BaseRequest() {

    override fun requestCode(): Int = 3

    override fun description(): String = "数据下载指令"

    override fun requestMarkLength(): Int = 1

    override fun dataArray(): ByteArray {
        return byteArrayOf(
            7,
            adds[0],
            adds[1],
            adds[2],
            adds[3],
        )
    }
}

/*
 * Gathers UUID strings for one service and four characteristics, fixed command payloads, and
 * integer request codes.
 */
package com.obvirex.cardioguardsdk.util

object Constants {
    /**
     * Every CHAR UUID shares SERVICE's suffix and differs only in the last digit of the first
     * group.
     */
    const val SERVICE = "04261100-a37d-e411-bedb-d4f51378eeee"
    const val CHAR1 = "04261101-a37d-e411-bedb-d4f51378eeee"
    const val CHAR2 = "04261102-a37d-e411-bedb-d4f51378eeee"
    const val CHAR3 = "04261103-a37d-e411-bedb-d4f51378eeee"
    const val CHAR4 = "04261104-a37d-e411-bedb-d4f51378eeee"

    /**
     * Ten bytes: a leading 0xDF followed by nine ASCII '0' characters.
     */
    val PASSWORD = byteArrayOf(0xDF.toByte(), '0'.code.toByte(), '0'.code.toByte(), '0'.code.toByte(), '0'.code.toByte(), '0'.code.toByte(), '0'.code.toByte(), '0'.code.toByte(), '0'.code.toByte(), '0'.code.toByte())
    /**
     * Both realtime payloads start with 0x01 and differ only in the second byte.
     */
    val REALTIME_OPENED = byteArrayOf(0x01, 0x02)
    val REALTIME_CLOSED = byteArrayOf(0x01, 0x01)
    val CONNECT_PARAMS = byteArrayOf(0x08, 0x16, 0x00, 0x16, 0x00, 0x03, 0x00, 0xC8.toByte(), 0x00)
    /**
     * Both pointer payloads start with 0x05 and differ only in the second byte.
     */
    val WRITER_POINTER = byteArrayOf(0x05, 0x01)
    val READER_POINTER = byteArrayOf(0x05, 0x02)

    /**
     * The codes run from 0x00 to 0x07 with no value repeated.
     */
    object RequestCode {
        const val PASSWORD_REQUEST = 0x00
        const val REALTIMEMODE_REQUEST = 0x01
        const val CONNECTPARAMS_REQUEST = 0x02
        const val NEXT_PKG_ADDRESS_REQUEST = 0x03
        const val WRITER_POINTER_REQUEST = 0x04
        const val READER_POINTER_REQUEST = 0x05
        const val DOWNLOAD_SCOPE_REQUEST = 0x06
        const val UPDATE_READER_POINTER_REQUEST = 0x07
    }
}

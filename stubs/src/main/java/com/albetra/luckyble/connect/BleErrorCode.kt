package com.albetra.luckyble.connect

/**
 * Stand-in (luckyble library, not served): the outcome of a GATT operation; errorCode 0 is success,
 * otherwise the GATT status.
 */
class BleErrorCode(val errorCode: Int, val errorMsg: String) {
    companion object {
        fun of(status: Int, what: String) =
            BleErrorCode(status, if (status == 0) "$what success" else "$what failed, status $status")
    }
}

/*
 * Contract for a request: its bytes, plus a request code that defaults to 0.
 */
package com.albetra.luckyble.request

interface Request {
    fun dataArray(): ByteArray
    fun requestCode(): Int {
        return 0
    }
}

package com.albetra.luckyble

import android.util.Log

/**
 * Stand-in for the BLE library's logger (the luckyble library is not served): writes to Android's
 * log only while debugging is switched on.
 */
object BleLogger {
    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun v(tag: String, msg: String) {
        if (debug) Log.v(tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (debug) Log.w(tag, msg)
    }

    fun e(tag: String = "LuckyBle", message: String, throwable: Throwable? = null) {
        if (debug) Log.e(tag, message, throwable)
    }
}

/*
 * Measures realtime packet throughput: the timer starts on the first call, and each call adds one
 * packet and its byte length.
 */
package com.obvirex.cardioguardsdk.util

import com.albetra.luckyble.BleLogger
import java.text.DecimalFormat

class RealTimeModeSpeed {
    private val TAG = "RealTimeModeSpeed"
    private val mDecimalFormat = DecimalFormat("######0.00")

    private var char3Count = 0
    private var totalLen3 = 0
    private var start3: Long = 0

    fun print(byteLen: Int){
        if (char3Count == 0) {
            start3 = System.currentTimeMillis()
        }
        char3Count++
        totalLen3 += byteLen
        // The counters never reset, so every call from the 500th on logs averages taken over the
        // whole run since the first call.
        if(char3Count >= 500){
            val duration = (System.currentTimeMillis() - start3).toFloat()
            BleLogger.v(TAG,"实时模式下 速率:" + mDecimalFormat.format(1.0f * totalLen3 / duration) + " kb/s" + ",pkgs = ${mDecimalFormat.format(char3Count / (duration /1000))}")
        }
    }
}

/*
 * Receives an average heart rate as a whole number.
 */
package com.obvirex.cardioguardsdk.callback

interface RealTimeAnalyseCallback {

    fun onAvgHR(avgHR: Int)
}

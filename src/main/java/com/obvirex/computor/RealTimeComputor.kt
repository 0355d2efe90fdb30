/*
 * Passes each sample pair to an Alg and turns its result codes into average heart-rate callbacks.
 * Result 1 with a record pushes a beat rate into a 12-slot sliding window and reports the window's
 * average. Results -1 and -2 report an invalid average. Results 2, 3 and 4 emit nothing, and no
 * result is acted on when the filtered value is NaN. create and delete forward to the algorithm's
 * lifecycle hooks.
 */
package com.obvirex.computor

import com.obvirex.cardioguardsdk.callback.RealTimeAnalyseCallback
import com.obvirex.computor.alg.Alg
import com.obvirex.computor.alg.AlgImpl
import com.obvirex.natives.model.ECGInfo
import com.obvirex.natives.model.Record

class RealTimeComputor {
    /**
     * Sent to onAvgHR for noise, or when no slot in the window holds a positive rate.
     */
    private val AVGHR_UNVALID = -1
    private var alg: Alg = AlgImpl()
    private var mAnalyseCallback: RealTimeAnalyseCallback? = null
    /**
     * Holds the last 12 beat rates and is never cleared; slots still at zero are skipped when
     * averaging.
     */
    private var bpmCache = IntArray(12)

    companion object {
        val INSTANCE: RealTimeComputor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RealTimeComputor()
        }
    }

    fun create() {
        alg.onCreate()
    }

    fun delete() {
        alg.onDelete()
    }

    fun analyse(
        rawData: Int,
        filterData: Double
    ) {
        // The filtered value is truncated to Int for the algorithm, where NaN becomes 0, but the
        // NaN check inside the handler uses the original Double.
        alg.analyse(
            rawData,
            filterData.toInt(),
            handlerResult = { result: Int, record: Record?, _: ECGInfo? ->
                if (!filterData.isNaN()) when (result) {

                    1, 2 -> {
                        onBPM(result, record)
                    }

                    3, 4 -> {
                        onInsertBPM()
                    }

                    -1 -> {
                        onNoise()
                    }
                    -2->{
                        onNoise()
                    }
                }
            })
    }

    private fun onNoise() {
        mAnalyseCallback?.onAvgHR(AVGHR_UNVALID)
    }

    private fun onBPM(
        result: Int,
        record: Record?
    ) {
        record?.let {
            /**
             * Result 2 returns before averaging, so only result 1 advances the window.
             */
            if (result == 2) return
            caculateAvgHR(it.prerrRecord)
        }
    }

    private fun onInsertBPM() {

    }

    fun setRealTimeAnalyseCallback(callback: RealTimeAnalyseCallback?) {
        this.mAnalyseCallback = callback
    }


    /**
     * Does nothing without a callback or with a non-positive interval, so the window only moves
     * while a listener is set. Example: an interval of 200 samples is 0.8 s at 250 Hz, which gives
     * 75 bpm.
     */
    private fun caculateAvgHR(prerrRecord: Int) {
        val callback = mAnalyseCallback
        if(callback != null){
            if(prerrRecord > 0){
                val tempCache = bpmCache
                // drop the oldest value and append the newest at the end
                System.arraycopy(tempCache,1,tempCache,0,tempCache.size - 1)
                // heart rate from the R-R interval given in samples at 250 Hz
                tempCache[tempCache.size - 1] = (60.0f / (prerrRecord / 250.0f)).toInt()
                var count = 0
                var total = 0
                tempCache.forEach { bpm ->
                    if(bpm > 0){
                        count++
                        total += bpm
                    }
                }
                // Example: a window holding 75, 80 and ten zeros gives count 2 and total 155, and
                // integer division yields 77.
                if (count > 0){
                    callback.onAvgHR(total / count)
                }else{
                    callback.onAvgHR(AVGHR_UNVALID)
                }
            }
        }
    }

}

/*
 * Turns real-time ECG notification packets into sample arrays for the real-time callback. Each
 * packet goes to an executor task that splits it into byte pairs, builds a sample from each pair,
 * runs the samples through one shared ECGFilter and converts them to voltage. When callAvgHR is
 * set, the task also feeds each sample to the RealTimeComputor instance. While packets keep
 * arriving, lastExpiredTime drives a NotifyRealModeExpired signal about every 14 seconds.
 * createAlg and deleteAlg bracket a session, and deleteAlg resets the filter and computor on the
 * executor thread.
 */
package com.obvirex.cardioguardsdk.listeners

import com.albetra.luckyble.connect.callbacks.CharacterChangedListener
import com.obvirex.cardioguardsdk.algorithm.ECGFilter
import com.obvirex.cardioguardsdk.algorithm.ValueHelper
import com.obvirex.cardioguardsdk.callback.RealTimeModeCallback
import com.obvirex.cardioguardsdk.util.ExecutorManager
import com.obvirex.computor.RealTimeComputor
import java.util.concurrent.ThreadPoolExecutor

/**
 * 对于3的数据监听以及转化处理
 */

internal class Char3Delegate : CharacterChangedListener {

    private val mFilter = ECGFilter(true, true)
    private var mCallback: RealTimeModeCallback? = null
    private var mExpired: NotifyRealModeExpired? = null
    /**
     * -1 means no packet has arrived yet; the first packet sets the start of the 14-second window.
     */
    private var lastExpiredTime = -1L

    override fun onCharacterChanged(value: ByteArray) {

        val currentTimeMillis = System.currentTimeMillis()
        if (lastExpiredTime == -1L)
            lastExpiredTime = currentTimeMillis

        // Checked only when a packet arrives: with packets at 0 ms and 15000 ms, the expiry fires
        // at 15000 ms and the next window starts there.
        if (currentTimeMillis - lastExpiredTime >= 14000) {
            lastExpiredTime = currentTimeMillis
            mExpired?.onRealModeExpired()
        }
        // The flag is read for each packet, so a change made through setRealTimeModeCallback
        // applies from the next packet on.
        if (callAvgHR) {
            DATAEXECUTOR.submit(FilterTask2(mCallback, value))
        } else
            DATAEXECUTOR.submit(FilterTask(mCallback, value))

    }

    /**
     * For filter
     */
    private open inner class FilterTask(val mCallback: RealTimeModeCallback?, val value: ByteArray) : Runnable {
        /**
         * Every two bytes give one sample, so a 20-byte packet fills 10 entries in each of the
         * three arrays, which are delivered in one onECGData call; mFilter keeps its state across
         * packets, so packets must be filtered in arrival order.
         */
        override fun run() {
            val oneSecond = value.size
            val origin = IntArray(oneSecond / 2)
            val filter = DoubleArray(oneSecond / 2)
            val voltage = FloatArray(oneSecond / 2)

            var count = 0
            for (i in 0 until oneSecond step 2) {
                // 原始数据
                val res = ValueHelper.assemble(value[i], value[i + 1])
                val filterRes = mFilter.filter(res)
                val toVoltage = ValueHelper.data2Voltage(filterRes)
                origin[count] = res
                filter[count] = filterRes
                voltage[count] = toVoltage

                //需要进一步处理
                analyse(res, filterRes)

                count++
            }
            mCallback?.onECGData(origin, filter, voltage)
        }

        /**
         * Does nothing in the base task; FilterTask2 overrides it to pass each sample to the
         * computor.
         */
        open fun analyse(rawData: Int, filterData: Double) {

        }
    }

    private inner class FilterTask2(mCallback: RealTimeModeCallback?, value: ByteArray) : FilterTask(mCallback, value) {
        override fun analyse(rawData: Int, filterData: Double) {
            mComputor.analyse(rawData, filterData)
        }
    }

    /**
     * 设置实时模式的回调接口
     */
    fun setRealTimeModeCallback(callback: RealTimeModeCallback?, callAvgHR: Boolean) {
        // The same callback receives FilterTask output and, through the computor, the analysis
        // results.
        mCallback = callback
        this.callAvgHR = callAvgHR
        mComputor.setRealTimeAnalyseCallback(callback)
    }

    fun setNotiRealModeExpired(expired: NotifyRealModeExpired) {
        mExpired = expired
    }

    private var mComputor = RealTimeComputor.INSTANCE

    //Realtime 执行线程
    private val DATAEXECUTOR: ThreadPoolExecutor = ExecutorManager.getSingleThreadPoolExecutor("RealTime_thread")
    /**
     * Defaults to true, so until setRealTimeModeCallback is called, every sample also goes to the
     * computor.
     */
    private var callAvgHR = true

    /**
     * 创建一个实时算法实例,待下位机发送实时数据的时候进行计算.
     */
    fun createAlg() {
        mComputor.create()
    }

    /**
     * 清空待处理的数据,重置滤波器并释放实时算法实例.
     */
    fun deleteAlg() {
        // Packets still waiting in the queue are discarded without being filtered or delivered.
        DATAEXECUTOR.queue.clear()
        // Reset and release on the executor thread, after the running task, and wait for it.
        DATAEXECUTOR.submit(Runnable {
            mFilter.reset()
            mComputor.delete()
        }).get()
    }

    interface NotifyRealModeExpired {
        fun onRealModeExpired()
    }
}

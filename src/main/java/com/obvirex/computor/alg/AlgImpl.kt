/*
 * Drives the native analysis through two handles: onCreate obtains them, analyse sends one raw and
 * one filtered sample per call and hands the result code, an optional Record and ECGInfo to the
 * callback, and onDelete frees them. analyse and onDelete hold the same lock. The callback
 * receives the same Record and ECGInfo instances on every call.
 */
package com.obvirex.computor.alg

import com.albetra.luckyble.BleLogger
import com.obvirex.natives.NativeLibrary
import com.obvirex.natives.model.ECGInfo
import com.obvirex.natives.model.Record

class AlgImpl : Alg{

    /**
     * Index 0 comes from initBDAC and index 1 from initEcgInfo; -1 means the handle is absent or
     * released.
     */
    private var adds = longArrayOf(-1, -1)

    private var dataIn = intArrayOf(0, 0, 0x56)

    private var record = Record()

    private var ecgInfo = ECGInfo()

    private val TAG = "AlgImpl"

    private val LOCK = Any()

    override fun onCreate() {
        BleLogger.v(TAG, "onCreate()" + "called:" + "算法对象创建")
        adds[0] = NativeLibrary.initBDAC(1)
        adds[1] = NativeLibrary.initEcgInfo()
    }

    override fun onDelete() {
        BleLogger.v(TAG, "onDelete()" + "called:" + "算法对象释放")
        synchronized(LOCK) {
            if(adds[0] != -1L)
                NativeLibrary.finalizerBDAC(adds[0])
            if(adds[1] != -1L)
                NativeLibrary.finalizerEcgInfo(adds[1])
            adds[0] = -1
            adds[1] = -1
        }
    }

    override fun analyse(
        rawData: Int,
        filterData: Int,
        handlerResult: (Int, Record?, ECGInfo) -> Unit
    ) {
        synchronized(LOCK) {
            if (checkValid()) {
                dataIn[0] = rawData
                dataIn[1] = filterData
                val result = NativeLibrary.dataAnalysis(adds, dataIn)
                // When getRecord returns -1, the callback gets a null Record.
                val get = NativeLibrary.getRecord(adds[0], record.reset())
                handlerResult.invoke(result, if (get == -1) null else record, ecgInfo)
            }else{
                BleLogger.w(TAG, "算法对象可能已经释放")
            }
        }
    }

    private fun checkValid() = adds[0] != -1L && adds[1] != -1L
}

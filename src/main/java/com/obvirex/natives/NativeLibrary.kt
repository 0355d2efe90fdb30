/*
 * Declares the JNI entry points. The init block loads the native library when the object is first
 * used, so every call here depends on that load succeeding.
 */
package com.obvirex.natives

import com.obvirex.natives.model.Record

/**
 * describe：定义 native 方法
 *
 */
object NativeLibrary {

    init {
        System.loadLibrary("NativeLibrary")
    }

    //原始数据、滤波数据依次传入
    external fun dataAnalysis(addresses: LongArray, dataIn: IntArray ): Int

    //获取算法对象
    external fun initBDAC(mode: Int) : Long

    external fun finalizerBDAC(address: Long)

    external fun getRecord(bdacAddress : Long , record: Record) : Int

    external fun initEcgInfo(): Long

    external fun finalizerEcgInfo(address: Long)
}

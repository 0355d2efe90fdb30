package com.obvirex.computor.alg

import com.obvirex.natives.model.ECGInfo
import com.obvirex.natives.model.Record

/**
 * Call onCreate before analyse; once onDelete has run, AlgImpl skips the callback until onCreate
 * runs again.
 */
interface Alg {

    /**创建算法对象*/
    fun onCreate()

    /**释放算法对象*/
    fun onDelete()

    /**
     *
     * 对传入的原始数据、滤波数据进行分析
     *
     * @param rawData 原始数据
     * @param filterData 滤波数据
     * @param handlerResult 对应的回调
     *
     * */
    fun analyse(rawData : Int , filterData : Int , handlerResult : (Int, Record?, ECGInfo) -> Unit)
}

package com.obvirex.cardioguardsdk.callback

interface RealTimeModeCallback:RealTimeAnalyseCallback {

    /**
     * Empty default, so implementers without interest in average heart rate override only
     * onECGData.
     */
    override fun onAvgHR(avgHR: Int) {}

    /**
     * @param originValue IntArray 原始数据
     * @param filterValues DoubleArray 滤波数据
     * @param voltageValues FloatArray 电压数据
     */
    fun onECGData(originValue: IntArray, filterValues: DoubleArray, voltageValues: FloatArray)

}

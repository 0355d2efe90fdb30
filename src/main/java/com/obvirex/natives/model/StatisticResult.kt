package com.obvirex.natives.model

/**
 * Each result stays null until assigned; check for null before reading.
 */
class StatisticResult {
    /*afibRslt*/
    var afibRslt: SegInfoResult? = null

    /*vf  segem*/
    var vfRslt: SegInfoResult? = null

    /*global gemeny  segem*/
    var globalgeminyRslt: SegInfoResult? = null
}

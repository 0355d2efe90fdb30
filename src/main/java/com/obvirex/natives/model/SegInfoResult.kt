package com.obvirex.natives.model

/**
 * All fields default to 0, so any field left unset reads as zero rather than null.
 */
class SegInfoResult {
    /*segementation 类型*/
    var segType = 0

    /*segement 的其他标注*/
    var segFlag = 0

    /*平均Br*/
    var segMeanBR = 0

    /*最大Br*/
    var segMaxBR = 0

    /*最小Br*/
    var segMinBR = 0

    /*BE 值*/
    var segBEPos = 0

    /*segement 起始位置*/
    var segBeginPos = 0

    /*segement 结束位置*/
    var segEndPos = 0

    /*segMaxBR 发生的位置*/
    var segMaxBRPos = 0

    /*segMinBR 发生的位置*/
    var segMinBRPos = 0

    override fun toString(): String {
        return "SegInfoResult{" +
                "segType=" + segType +
                ", segFlag=" + segFlag +
                ", segMeanBR=" + segMeanBR +
                ", segMaxBR=" + segMaxBR +
                ", segMinBR=" + segMinBR +
                ", segBEPos=" + segBEPos +
                ", segBeginPos=" + segBeginPos +
                ", segEndPos=" + segEndPos +
                '}'
    }
}

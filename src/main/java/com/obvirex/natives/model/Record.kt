/*
 * Mutable holder passed to the native getRecord call. AlgImpl keeps one instance, clears it before
 * each call, and passes it on only when getRecord does not return -1.
 */
package com.obvirex.natives.model

/**
 * describe：用于从 JNI 返回的结果中获取 记录
 * Record结构体
 */
class Record {

    var delayrecord = 0

    var typeRecord = 0

    var prerrRecord = 0

    var rrRecord = 0

    var rRecord = 0

    override fun toString(): String {
        val sb = StringBuffer("Record{")
        sb.append("delayrecord=").append(delayrecord)
        sb.append(", typeRecord=").append(typeRecord)
        sb.append(", prerrRecord=").append(prerrRecord)
        sb.append(", rrRecord=").append(rrRecord)
        sb.append(", rRecord=").append(rRecord)
        sb.append('}')
        return sb.toString()
    }

    /**
     * Zeroes every field and returns this same instance, so it can be passed inline as an
     * argument.
     */
    fun reset(): Record {
        delayrecord = 0
        typeRecord = 0
        prerrRecord = 0
        rrRecord = 0
        rRecord = 0
        return this
    }
}

/*
 * Records one payment as four required Strings; the amount and time stay unparsed text.
 */
package com.pelsatec.patient.bean

data class PayInfo(
    /**
     * 流水编号
     */
    val transactionId: String,
    /**
     * 支付渠道
     */
    val payChannel_: String,
    /**
     * 支付时间
     */
    val payDttm: String,
    /**
     * 支付金额
     */
    val payMoney: String
)

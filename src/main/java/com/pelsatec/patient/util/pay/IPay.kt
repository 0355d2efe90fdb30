/*
 * Payment contract implemented by both the Alipay and WeChat classes: init with a Context, then
 * startPay.
 */
package com.pelsatec.patient.util.pay

import android.content.Context
import android.os.Handler

import com.tencent.mm.opensdk.modelpay.PayReq

interface IPay {

    fun init(context: Context)

    fun startPay(payReq: PayReq?, orderInfo: String, handler: Handler)

}

/*
 * Alipay payment through a lazily created singleton. init stores a Context, and startPay runs
 * PayTask.payV2 on a new thread. It then posts the result to the caller's Handler as a message
 * whose what is SDK_PAY_FLAG. The payReq argument is not read. If init was never called, the
 * thread exits without sending any message.
 */
package com.pelsatec.patient.util.pay.alipay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.pelsatec.patient.util.pay.IPay
import com.tencent.mm.opensdk.modelpay.PayReq

const val SDK_PAY_FLAG = 1

/**
 * 支付宝支付
 */
class AlIPayIml private constructor() : IPay {

    private var mContext: Context? = null

    override fun init(context: Context) {
        this.mContext = context
    }

    override fun startPay(payReq: PayReq?, orderInfo: String, mHandler: Handler) {
        val payRunnable = Runnable {
            mContext?.let {
                // init must have received an Activity, or this cast throws on the worker thread.
                val alipay = PayTask(it as Activity)
                val result = alipay.payV2(orderInfo, true)
                Log.i("msp", result.toString())
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    companion object {
        val instance: AlIPayIml by lazy { HOLDER.INSTANCE }
    }

    private object HOLDER {
        val INSTANCE = AlIPayIml()
    }

}

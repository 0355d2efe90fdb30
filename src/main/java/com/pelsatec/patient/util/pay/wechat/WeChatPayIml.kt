/*
 * WeChat payment through a lazily created singleton. init creates and registers the IWXAPI, and
 * startPay sends the prepared PayReq to WeChat. If the installed WeChat reports a supported API
 * level below the payment minimum, a toast is shown instead. If init was never called, startPay
 * does nothing.
 */
package com.pelsatec.patient.util.pay.wechat

import android.content.Context
import android.os.Handler

import com.android.util.ToastUtil
import com.pelsatec.patient.util.pay.IPay
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付
 */
class WeChatPayIml : IPay {

    private var apiWechat: IWXAPI? = null
    private var mContext: Context? = null

    override fun init(context: Context) {
        this.mContext = context
        apiWechat = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        apiWechat?.registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun startPay(payReq: PayReq?, orderInfo: String, handler: Handler) {
        apiWechat?.let {
            //检测微信版本是否支持支付
            if (it.wxAppSupportAPI >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                // The request goes straight to the WeChat app; no result is posted to the handler
                // here.
                it.sendReq(payReq)
            } else {
                ToastUtil.showShort("微信版本不支持支付")
            }
        }
    }

    companion object {
        val instance: WeChatPayIml by lazy { HOLDER.INSTANCE }
    }

    private object HOLDER {
        val INSTANCE = WeChatPayIml()
    }

}

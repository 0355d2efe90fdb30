/*
 * Invisible entry point for the WeChat payment callback: the SDK reads the intent and calls
 * onResp, which forwards the payment's error code to PayActivity.
 */
package com.pelsatec.patient.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pelsatec.patient.acitivity.pay.PayActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Started by the WeChat SDK with the result of a payment (its name is the SDK's convention); hands
 * the result code to PayActivity as ERRORCODE.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api?.handleIntent(intent, this)
        // Closes straight after handling and leaves no screen of its own behind.
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Repeats the handling for a callback delivered to an instance that is still running.
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Every pay response is forwarded, whether it succeeded, failed or was cancelled, so
        // PayActivity must read ERRORCODE itself; a null response matches nothing.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            startActivity(Intent(this, PayActivity::class.java).putExtra("ERRORCODE", resp.errCode))
        }
    }
}

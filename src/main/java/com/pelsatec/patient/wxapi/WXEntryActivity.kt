/*
 * Invisible entry point for the WeChat login callback: onCreate or onNewIntent passes the intent
 * to the SDK, which calls onResp, and a successful auth response opens LoginActivity with the
 * code.
 */
package com.pelsatec.patient.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pelsatec.patient.login.LoginActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Started by the WeChat SDK after authorisation (its name is the SDK's convention); hands the auth
 * code to LoginActivity as CODE_BUNDLE.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api?.handleIntent(intent, this)
        // Finishes at once; the activity has no layout of its own.
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent pointing at the newest callback.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Denied or cancelled logins and other response types start nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            startActivity(Intent(this, LoginActivity::class.java).putExtra("CODE_BUNDLE", resp.code))
        }
    }
}

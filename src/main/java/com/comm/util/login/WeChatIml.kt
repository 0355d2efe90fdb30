/*
 * Wraps the WeChat SDK login flow. init creates the IWXAPI client, registers the app id and
 * listens for the refresh broadcast, which re-registers the app each time it arrives. obtainCode
 * then sends an authorization request, and release unregisters the receiver through the context
 * saved by init. init must run first; before it, obtainCode and release do nothing.
 */
package com.comm.util.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.pelsatec.patient.sdk.wechat.ILoginWeChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import timber.log.Timber

class WeChatIml : ILoginWeChat {
    private var apiWechat: IWXAPI? = null
    private var broadCast: BroadCastReceiver? = null
    private var mContext: Context? = null
    override fun init(context: Context) {
        mContext = context
        val APP_ID = "YOUR_WECHAT_APP_ID"
        // Passing false as the last argument turns off signature checking in the SDK client.
        apiWechat = WXAPIFactory.createWXAPI(context, APP_ID, false)
        regToWx(context, apiWechat)
    }

    override fun obtainCode() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact"
        // The state string comes back unchanged in the auth response.
        req.state = "none"
        val mWxApi = apiWechat
        if (mWxApi != null) {
            Timber.i("sendReq")
            mWxApi.sendReq(req)
        }
    }

    private fun regToWx(
        context: Context,
        apiWechat: IWXAPI?
    ) {
        val APP_ID = "YOUR_WECHAT_APP_ID"
        apiWechat?.registerApp(APP_ID)
        broadCast = BroadCastReceiver()
        context.registerReceiver(
            broadCast,
            IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        )
    }

    override fun release() {
        val context: Context? = mContext
        if (context != null) {
            val receiver: BroadCastReceiver? = broadCast
            if (receiver != null)
                context.unregisterReceiver(receiver)
        }
    }

    /**
     * Inner class so onReceive can reach the enclosing apiWechat field.
     */
    inner class BroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val APP_ID = "YOUR_WECHAT_APP_ID"
            apiWechat?.registerApp(APP_ID)
        }
    }
}

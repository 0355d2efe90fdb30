/*
 * Screen that shows the privacy policy by loading an HTML page bundled in the app's assets into a
 * WebView, with no presenter or server request.
 */
package com.pelsatec.patient.acitivity.code

import android.os.Bundle
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.pelsatec.patient.R
import com.comm.util.base.CBaseActivity

@Route(path = "/patient/AgreementWeb")
class AgreementWebActivity : CBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle("隐私政策")
        val webView = findViewById<WebView>(R.id.web_view_agree)
        webView.loadUrl("file:///android_asset/jyprivateagreement.html")
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_web_agreement
    }


}

/*
 * Hosts a WebView for the app's H5 pages. onCreate shows a loading indicator and configures the
 * WebView. initDate then reads the launching intent and builds loadUrl in one of three ways: a
 * base API address carrying the session token, a MemBuilder chain chosen by WEB_FROM, or a raw
 * URL. It loads that URL and installs clients that hide the indicator when a page finishes, send
 * tel: links to the dialer and set the toolbar title. The back key and toolbar home step back
 * through WebView history before leaving the screen, returning to the screen reloads the page, and
 * page scripts reach WebLoginInterface under the name "Android".
 */
package com.comm.util

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.app.ActivityCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.comm.dpco.h5.MemBuilder
import com.comm.util.base.CBaseActivity
import com.comm.util.pro.Constant
import com.comm.util.pro.SharedPreferencesUtils

import kotlinx.android.synthetic.main.activity_web.*

import timber.log.Timber

/**
 * ARouter opens this screen by this path, and WebLoginInterface.gotoFindDetailPage navigates here
 * with WEB_FROM set to "FIND_URL".
 */
@Route(path = "/comm/WebActivity")
class WebActivity : CBaseActivity() {
    /**
     * Holds the intent extra "title". When it is empty, onReceivedTitle shows the page's own title
     * instead, and RESULT_CHECK uses it to choose between the glucose and blood pressure charts.
     */
    private var toptitle: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The indicator stays visible until onPageFinished calls hideLoading.
        showLoading()
        // The settings are applied before initDate issues the first load, so that load already
        // runs with them.
        initWebView()
        initDate()
    }
    private fun initWebView() {
        val webSetting = web_view.settings
        webSetting.javaScriptEnabled = true // 启用js
        // Pages are fetched from the network rather than the HTTP cache, so the reload in
        // onRestart shows fresh content.
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        webSetting.domStorageEnabled = true
        webSetting.databaseEnabled = true
        webSetting.allowFileAccess = true // 允许访问文件
        webSetting.setBuiltInZoomControls(true) // 显示放大缩小
        webSetting.setAllowFileAccessFromFileURLs(false)
        webSetting.blockNetworkImage = false
        // mixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // This empty client is replaced in initDate by one that handles page titles.
        web_view.webChromeClient = object : WebChromeClient() {

        }
    }

    /**
     * Must run after initWebView. It picks the URL from intent extras, loads it, then attaches the
     * clients, the JavaScript bridge and the back-key handler.
     */
    private fun initDate() {
        val webFrom = intent.getStringExtra("WEB_FROM")
        val paramCheckOne = intent.getStringExtra("PARAM_CHECK_ONE")
        val paramUrl = intent.getStringExtra("url")
        toptitle = intent.getStringExtra("title")
        if (!TextUtils.isEmpty(toptitle)) {
            setToolBarTitle(toptitle)
        }
        // Each WEB_FROM branch below appends more parameters. With the token "abc", the string
        // becomes getApiWeb() + "operateWay=4&sessionId=abc&" before any branch runs.
        var baseUrl = Constant.getApiWeb() + "operateWay=4&"
        // The token is read from preferences under "shareToken", and the cast assumes it was
        // stored as a String.
        val mSessionId = SharedPreferencesUtils.getParam(this@WebActivity, "shareToken", "") as String
        baseUrl += "sessionId=" + mSessionId + "&"
        val mPatientCode = intent.getStringExtra("Intent.Patient.Code")
        // In RESULT_CHECK mode, the switch icon toggles the view between the chart page and
        // loadUrl.
        if (webFrom == "RESULT_CHECK") {
//            切换血压 血糖页面
            val switch = iv_switch
            baseUrl += "&patientCode=" + mPatientCode

            // Only these two titles set ChartUrl and the switch icon. Any other title leaves
            // ChartUrl null.
            if (toptitle == "血糖详情") {
                ChartUrl = baseUrl + "#/GlucoseChart"
                switch.setImageResource(R.mipmap.mem_ic_web_switch)
            } else if (toptitle == "血压详情") {
                ChartUrl = baseUrl + "#/PressureChart"
                switch.setImageResource(R.mipmap.mem_ic_web_switch)
            }
            // The current view is inferred from the icon. Drawables decoded from the same resource
            // share a constantState, so a match means the switch icon is showing. In that case the
            // chart loads and the icon changes to normal; otherwise loadUrl loads again and the
            // switch icon returns.
            switch.setOnClickListener(object : EventUtil() {
                override fun onEventClick(v: View) {
                    val drawableAfter = switch.drawable
                    val state = drawableAfter.current
                    val constantstateAfter = state.constantState

                    val drawable = resources
                            .getDrawable(R.mipmap.mem_ic_web_switch)
                    val constantState = drawable.constantState
                    if (constantstateAfter == constantState) {
                        web_view.loadUrl(ChartUrl)
                        switch.setImageResource(R.mipmap.mem_ic_web_normal)

                        Timber.i("ChartUrl   " + ChartUrl)

                    } else {
                        web_view.loadUrl(loadUrl)
                        switch.setImageResource(R.mipmap.mem_ic_web_switch)
                    }

                }
            })
        } else if (webFrom == "ScreeningListPatient") {
//          参数
            val mobile = intent.getStringExtra("param_mobile")
            // sourceType 3 marks the patient screening list.
            val from = 3
            baseUrl += "from=android&sourceType=" + from + "&mobile=" + mobile

        } else if (webFrom == "ScreeningReport") {
//            筛查报告
            val from = 3
            baseUrl += "&sourceType="+from
        }else if (webFrom == "ScreeningListDoc") {
//           医生推荐筛查
            val from = 2
            baseUrl += "from=android&sourceType=" + from + "&pageTitle=筛查列表"

        } else if (webFrom == "HEALTH_PLAN") {
//           健康计划列表
            baseUrl += "from=android&patientCode="+mPatientCode + "&moduleName=base#/HealthPlanFuture/android/" + mPatientCode

        }

        // paramUrl is appended after the branch parameters. For example, "...sessionId=abc&" +
        // "#/Page" gives "...sessionId=abc&#/Page".
        loadUrl = if (TextUtils.isEmpty(paramUrl)) baseUrl else baseUrl + paramUrl
        val memBuilder = MemBuilder()
        // Each matching branch replaces loadUrl completely, with a MemBuilder URL or with the raw
        // FIND_URL value, so baseUrl and paramUrl are discarded. Any other WEB_FROM value keeps
        // the result from above.
        when {
            webFrom == "PERSON_ORDER" -> {
                memBuilder.addModuleName(Constant.MODULE_MOBILE_PRODUCT)
                memBuilder.addSessionId().addOperateWay().addPushChannel().addFrom()
                memBuilder.slashPageName("MyOrder").slashFrom().slashApp()
                loadUrl = memBuilder.mobileWebUrl
            }
            webFrom == "ORDER_DETAIL" -> {
                memBuilder.addModuleName(Constant.MODULE_MOBILE_PRODUCT)
                val builder = memBuilder.addSessionId().addOperateWay()
                // The contract code from PARAM_CHECK_ONE goes into both the query and the path
                // segment.
                builder.addContractCode(paramCheckOne).addPushChannel().addFrom()
                memBuilder.slashPageName("OrderDetail").slashFrom().slashApp().slashContractCode(paramCheckOne)
                loadUrl = memBuilder.mobileWebUrl
            }
            webFrom == "MINE_SERVICE" -> {
//                我的服务
                memBuilder.addModuleName(Constant.MODULE_MOBILE_PRODUCT)
                // PARAM_CHECK_ONE serves as the patient name in the query and as the second page
                // segment.
                memBuilder.addSessionId().addOperateWay().addPatientCode(mPatientCode).addPatientName(paramCheckOne)
                memBuilder.slashPageName("MyService").slashPageName(paramCheckOne).slashPatientCode(mPatientCode)
                loadUrl = memBuilder.mobileWebUrl
            }
            webFrom == "start_screen" -> {
//                开始筛查
                val mobile = intent.getStringExtra("param_mobile")
                val userName = intent.getStringExtra("param_patient_name")
                Timber.i("userName "+userName + " mobile "+ mobile)
                memBuilder.addModuleName(Constant.MODULE_MOBILE)
                // The name and mobile are added only when they are non-empty, so missing extras
                // produce no empty parameters.
                if (!TextUtils.isEmpty(userName))
                    memBuilder.addPatientName(userName)
                if (!TextUtils.isEmpty(mobile))
                    memBuilder.addMobile(mobile)
                memBuilder.addSessionId().addOperateWay().addSourceType()
                memBuilder.slashPageName("PrepareScreening")
                loadUrl = memBuilder.mobileWebUrl

            }
            webFrom == "FIND_URL" -> {
                // The URL is loaded exactly as WebLoginInterface.gotoFindDetailPage passed it.
                loadUrl = paramCheckOne
            }
            webFrom == "SERVICE_MEASURE" -> {
                memBuilder.addModuleName(Constant.MODULE_MOBILE_MEASRUE)
                // PARAM_CHECK_ONE is used here as the task id.
                val builder = memBuilder.addSessionId().addOperateWay().addPatientCode(mPatientCode)
                builder.addTaskId(paramCheckOne)
                memBuilder.slashPageName("MyService").slashPatientCode(mPatientCode).slashTaskId(paramCheckOne)
                loadUrl = memBuilder.mobileWebUrl
            }
            webFrom == "MANAGER_FAMILY" -> {

                val memBuilder = MemBuilder()
                memBuilder.addModuleName(Constant.MODULE_MOBILE)
                memBuilder.addSessionId().addOperateWay().addSource("personalCenter").slashPageName("CtrlRelativePatient")
                loadUrl = memBuilder.mobileWebUrl
            }
        }

        web_view.loadUrl(loadUrl)

        // Logs the final URL, whichever branch produced it.
        Timber.i("loadUrl   " + loadUrl)

        web_view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 点击拨号
                Timber.i("shouldOverrideUrlLoading  $url")
                // A tel: link is handled here and never loaded by the WebView. The number is the
                // text after the last full-width colon. When that colon is absent, lastIndexOf
                // returns -1, so the whole "tel:..." string is kept.
                if (url.startsWith("tel:")) {
                    val split = url.substring(url.lastIndexOf("：") + 1)
                    //权限检查
                    val mIntent = Intent(Intent.ACTION_CALL)
                    val data = Uri.parse(split)
                    mIntent.data = data

                    // The call starts only if CALL_PHONE is already granted. Otherwise the
                    // permission is requested with request code 1, and this click places no call.
                    if (ActivityCompat.checkSelfPermission(this@WebActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(mIntent)
                    } else {
                        ActivityCompat.requestPermissions(this@WebActivity, arrayOf(Manifest.permission.CALL_PHONE), 1)
                    }
                    return true
                }
                // Returning false lets the WebView load every other URL itself.
                return false
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel() // 证书校验失败时中止加载
            }

            // Hides the indicator that onCreate showed.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Timber.i("onPageFinished    " + view.title)
                hideLoading()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
            }


        }

        web_view.webChromeClient = object : WebChromeClient() {
            // The page title only fills the toolbar when the intent supplied no title.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                Timber.i("onReceivedTitle   " + title)
                if (TextUtils.isEmpty(toptitle))
                    setToolBarTitle(view.title)
            }
        }

        // Page scripts call the @JavascriptInterface methods of the bridge through window.Android.
        web_view.addJavascriptInterface(WebLoginInterface(this, web_view), "Android")

        web_view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only ACTION_DOWN is consumed, and only while history exists. Returning false
                // lets the activity's normal back handling run.
                return if (event?.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
                        web_view.goBack() // goBack()表示返回WebView的上一页面
                        return true
                    } else false
                } else false
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Toolbar home steps back through page history first.
            if (web_view.canGoBack()) {
                web_view.goBack();
                return true
            } else {
                // With no history, the screen goes back. The call then falls through to super,
                // whose result is returned.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_web
    }

    /**
     * 重新加载数据
     */
    override fun onRestart() {
        super.onRestart()
        // Reloads the current page whenever the user returns to this screen.
        web_view?.reload()
    }

    /**
     * Set in initDate and read again by the RESULT_CHECK switch to return from the chart.
     */
    var loadUrl: String? = null
    /**
     * Set only for the two chart titles in RESULT_CHECK mode.
     */
    var ChartUrl: String? = null
}

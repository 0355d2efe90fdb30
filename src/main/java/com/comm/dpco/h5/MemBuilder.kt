/*
 * Builds the URL of an H5 page and sets up the WebView that shows it. Callers chain the add*
 * methods, which put query pairs into paramMap, and the slash* methods, which append path segments
 * to slashList. They then read mobileWebUrl, which joins the API web base, the module name, the
 * query string and a "#" fragment. Several values are constants or are read from
 * SharedPreferences. addModuleName must run before mobileWebUrl is read.
 */
package com.comm.dpco.h5

import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.android.util.AppUtil
import com.android.util.h5.HtmlBuilder
import com.comm.util.pro.Constant
import com.comm.util.pro.SharedPreferencesUtils
import timber.log.Timber

class MemBuilder : HtmlBuilder() {

    /**
     * Module segment placed after the web base. It stays empty until addModuleName sets it, and
     * mobileWebUrl throws while it is empty.
     */
    private var mModuleName = ""

    override fun initWebView(webView: WebView) {

        val webSettings = webView.getSettings()

        webSettings.setJavaScriptEnabled(true)
        // Every load goes to the network instead of the cache, so the page is fetched fresh each
        // time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        //设置webView支持DOM storage API //  //启用或禁用DOM缓存 DomStorageEnabled，是否开启本地DOM存储。如果设置为 true，若不开DOM则无法使用localStorage和sessionStorage，跳转到新页面，原页面的sessionStorage也就没了
        webSettings.setDomStorageEnabled(true)

        webSettings.setDatabaseEnabled(true)
        // 默认用户将无法通过 “file://” URL 来访问两个文件系统的内容。支持用户设置
        webSettings.setAllowFileAccess(true)
        webSettings.setBuiltInZoomControls(true)
        // 启用或禁用从 URL 访问内容。
        // 不允许 file URL 中的脚本访问其他文件
        webSettings.setAllowFileAccessFromFileURLs(false)

        // 开启图片显示
        webSettings.setBlockNetworkImage(false)
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }


        webView.webViewClient = object : WebViewClient() {
            // Loads each link in this same WebView and returns true, so the system does not hand
            // the URL to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Timber.i("shouldOverrideUrlLoading $url")

                view?.loadUrl(url)
                return true
            }
        }
        // 设置setWebChromeClient对象
        webView.webChromeClient = WebChromeClient()

        /**
         * 捕捉手机回退键 进行处理
         */
        webView.setOnKeyListener(object : View.OnKeyListener {
            // Consumes only the back key's ACTION_DOWN while the page has history, stepping back
            // one page. Every other key, the ACTION_UP of back, and back with no history return
            // false, so the host handles them.
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                event?.let {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        val it = event
                        if (it.getAction() == KeyEvent.ACTION_DOWN) {
                            if (webView.canGoBack()) {
                                webView.goBack()
                                return true
                            }
                        }
                    }
                }


                return false
            }

        })
    }

    override fun addModuleName(moduleName: String) {
        mModuleName = moduleName
    }

    /**
     * token 以 sessionId 为 key 传递
     */
    override fun addSessionId(): HtmlBuilder {
        // Reads "shareToken" with an empty-string default. The as String cast throws if the stored
        // value is not a String.
        val shareToken = SharedPreferencesUtils.getParam(AppUtil.getApp(), "shareToken", "")

        as String
        paramMap["sessionId"] = shareToken
        return this
    }

    override fun addOperateWay(): HtmlBuilder {
        paramMap["operateWay"] = 4
        return this
    }

    override fun addPatientCode(patientCode: String?): HtmlBuilder {
        // The code comes from the "share.patientCode" preference and is 0 when none is stored.
        val mPatientCode =
            SharedPreferencesUtils.getParam(AppUtil.getApp(), "share.patientCode", 0)
        paramMap["patientCode"] = mPatientCode
        return this
    }

    override fun addPatientName(patientName: String?): HtmlBuilder {
        // A null or empty name leaves paramMap untouched, so an earlier patientName entry stays.
        if (patientName != null && patientName.isNotEmpty()) {
            paramMap["patientName"] = patientName
        }
        return this
    }

    override fun addSourceType(souceType: Int): HtmlBuilder {
        return this
    }

    override fun addSourceType(): HtmlBuilder {
        paramMap["sourceType"] = 3
        return this
    }

    override fun addMobile(mobile: String): HtmlBuilder {
        paramMap["mobile"] = mobile
        return this
    }

    override fun addPushChannel(): HtmlBuilder = this.apply {
        this.paramMap["pushChannel"] = "PATIENT_SUGAR_FOOT_APP"
    }

    override fun addFrom(): HtmlBuilder = this.apply {
        paramMap["from"] = "android"
    }

    override fun addContractCode(contractCode: String): HtmlBuilder = this.apply {
        paramMap["contractCode"] = contractCode
    }

    override fun addSource(sourceName: String): HtmlBuilder = this.apply {
        paramMap["source"] = "personalCenter" // 固定值，不使用 sourceName
    }

    override fun addTaskId(taskId: String): HtmlBuilder = this.apply {
        paramMap["taskId"] = taskId
    }


    override fun slashPageName(pageName: String?): HtmlBuilder {
        // Segments appear in the fragment in the order the slash* calls are made.
        slashList.add(pageName)
        return this
    }

    override fun slashPatientCode(patientCode: String): HtmlBuilder {
        val mPatientCode =
            SharedPreferencesUtils.getParam(AppUtil.getApp(), "share.patientCode", 0)
        slashList.add(mPatientCode)
        return this
    }

    override fun slashFrom(): HtmlBuilder = this.apply {
        slashList.add("android")
    }

    override fun slashApp(): HtmlBuilder = this.apply {
        slashList.add("PATIENT_SUGAR_FOOT_APP")
    }

    override fun slashContractCode(contractCode: String): HtmlBuilder = this.apply {
        slashList.add(contractCode)
    }

    override fun slashPatientName(patientName: String): HtmlBuilder {
        // An empty name adds no segment, so any later segments sit one position earlier.
        if (patientName.isNotEmpty()) {
            slashList.add(patientName)
        }
        return this
    }


    override fun slashTaskId(taskId: String): HtmlBuilder = this.apply {
        slashList.add(taskId)
    }

    /**
     * Example: with module "m", paramMap {from=android} and slashList ["android", "t1"], the
     * result is base + "/m/?from=android#/android/t1". With both collections empty, it is base +
     * "/m/".
     */
    override val mobileWebUrl: String get() {
        if (mModuleName.isEmpty()) {
            throw Exception("请填入mModuleName")
        }
        var webUrl = Constant.getNewApiWeb() + "/" + mModuleName + "/" + getParamUrl() + getSlashUrl()
        Log.i("MemBuilder", "webUrl $webUrl")
        return webUrl
    }

    /**
     * Writes each entry as key=value followed by "&". For example, {sourceType=3} gives
     * "?sourceType=3&" before the trim.
     */
    private fun getParamUrl(): String {
        val builder = StringBuilder()
        builder.append("?")
        paramMap.forEach {
            builder.append(it.key).append("=").append(it.value).append("&")
        }
        // 去掉末尾多余的 "&"（无参数时去掉 "?"）
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.length - 1)
        }
        return builder.toString()
    }

    private fun getSlashUrl(): String {
        if (slashList.isNotEmpty()) {
            // The prefix puts "/" before the first segment, so ["a","b"] becomes "#/a/b".
            return "#" + slashList.joinToString(prefix = "/", separator = "/")
        }
        return ""
    }

}

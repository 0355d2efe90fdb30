/*
 * Bridge object that page JavaScript calls as "Android". Its methods run on a WebView background
 * thread and either open native screens through ARouter or answer the page. appLogin checks the
 * stored user bean to decide between the login screen, phone binding, or a callback into the page
 * with the session token. The other methods open payment, the screening photo page, a nested
 * WebActivity, or device measurement.
 */
package com.comm.util

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.AppUtil
import com.comm.util.pro.SharedPreferencesUtils
import com.comm.util.pro.StringUtil

import timber.log.Timber

/**
 * The WebView is kept so that appLogin can run script in the page that called it.
 */
class WebLoginInterface(val context: Context?, val webview: WebView) {

    @JavascriptInterface
    fun appLogin() {
        Timber.i("appLogin")
        val bean = StringUtil.getBean
        // With no user bean the login screen opens, and isPatient "1" opens phone binding. In both
        // cases the page gets no callback.
        if (bean == null) {
            ARouter.getInstance().build("/patient/LoginActivity").navigation()
        } else if (bean.isPatient == "1") { //  未绑定 绑定手机号
            ARouter.getInstance().build("/patient/BindPhoneActivity").navigation()
        } else {
            // loadUrl has to run on the UI thread, but bridge methods run on a background thread,
            // so the call is posted.
            webview?.post {
                val mSessionId = SharedPreferencesUtils.getParam(AppUtil.getApp(), "shareToken", "") as String
                // With the token "abc", this runs javascript:appLoginCallBack('abc','4').
                val jsMethodName = "javascript:appLoginCallBack('" + mSessionId + "','" + 4 + "')"
                webview?.loadUrl(jsMethodName)
            }
        }
    }

    @JavascriptInterface
    fun gotoPay(contractCode: String) {
//        购买

        Timber.i("gotoPay " + contractCode)

        // The payment screen receives the contract code as PARAMS_01.
        ARouter.getInstance().build("/patient/PayActivity").withString("PARAMS_01", contractCode).navigation()
    }

    //    跳转到健康照片
    @JavascriptInterface
    fun skipToPhotoPage(patientName: String, questionnaireRefId: String, sourceType: String, riskLevel: String, answerId: String) {
//      sourceType 3筛查
        Timber.i("patientName   " + patientName + " " + questionnaireRefId + "    " + sourceType + " " + riskLevel + " " + answerId)
        // The page's values are passed as string extras, and the patient name goes under
        // "Intent.Name".
        ARouter.getInstance().build("/dpco/ScreenPhotoActivity").withString("Intent.Name", patientName).withString("questionnaireRefId", questionnaireRefId).withString("riskLevel", riskLevel).withString("answerId", answerId).navigation()
    }

    @JavascriptInterface
    fun gotoFindDetailPage(url: String) {

        Timber.i("gotoFindDetailPage " + url)

        // Opens another WebActivity in FIND_URL mode, which loads this URL unchanged.
        ARouter.getInstance().build("/comm/WebActivity").withString("WEB_FROM", "FIND_URL").withString("PARAM_CHECK_ONE", url).navigation()
    }

    @JavascriptInterface
    fun gotoMeasurePage(taskTypeChild: String, patientCode: String) {

        Timber.i("taskTypeChild " + taskTypeChild + " patientCode " + patientCode)
        BleDeviceMap.findBleDetail(taskTypeChild)
    }
}

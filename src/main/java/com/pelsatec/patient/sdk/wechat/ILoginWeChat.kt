/*
 * Declares the WeChat login calls: init with a Context, obtainCode, and release.
 */
package com.pelsatec.patient.sdk.wechat

import android.content.Context

interface ILoginWeChat {
    fun init(context: Context)
    fun obtainCode()
    fun release()
}

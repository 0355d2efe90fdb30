/*
 * Abstract fluent builder for a web page address, where most methods return a HtmlBuilder so calls
 * can be chained. Subclasses supply every step and how values are stored. The two shared
 * collections are public and mutable, so any holder of the builder can change them between calls.
 */
package com.android.util.h5

import android.webkit.WebView

abstract class HtmlBuilder() {

    /**
     * LinkedHashMap keeps keys in insertion order; putting an existing key again replaces its
     * value but keeps its first position.
     */
    val paramMap: MutableMap<String, Any> = LinkedHashMap()

    /**
     * Typed Any? so a null slash entry can be stored.
     */
    val slashList: ArrayList<Any?> = ArrayList<Any?>()

    abstract fun slashApp(): HtmlBuilder


    abstract fun slashPageName(pageName: String?): HtmlBuilder

    /**拼接参数*/
    abstract fun slashPatientCode(patientCode: String): HtmlBuilder

    abstract fun slashPatientName(patientName: String): HtmlBuilder

    abstract fun slashContractCode(contractCode: String): HtmlBuilder

    /**添加参数*/
    abstract fun addPatientCode(patientCode: String?): HtmlBuilder
    abstract fun addPatientName(patientName: String?): HtmlBuilder
    abstract fun addContractCode(contractCode: String): HtmlBuilder

    abstract fun slashFrom(): HtmlBuilder

    abstract fun addFrom(): HtmlBuilder

    abstract fun slashTaskId(taskId: String): HtmlBuilder

    abstract fun addTaskId(taskId: String): HtmlBuilder

    abstract fun addSource(sourceName: String): HtmlBuilder

    //添加操作方式
    abstract fun addOperateWay(): HtmlBuilder

    abstract fun addSourceType(): HtmlBuilder
    abstract fun addSourceType(souceType: Int): HtmlBuilder

    abstract fun addSessionId(): HtmlBuilder
    abstract fun addMobile(mobile: String): HtmlBuilder
    abstract val mobileWebUrl: String
    abstract fun addPushChannel(): HtmlBuilder
    /**
     * Returns Unit, unlike the add methods, so it cannot be chained further.
     */
    abstract fun addModuleName(moduleName: String)

    abstract fun initWebView(webView: WebView)


}

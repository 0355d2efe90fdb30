/*
 * Bundles a target object, a reflective method and its arguments so the call can run later.
 */
package com.albetra.luckyble.proxy

import com.albetra.luckyble.BleLogger
import java.lang.reflect.Method

class ProxyBulk(private val subject: Any, private val method: Method?, private val args: Array<Any?>) {

    /**
     * Logs and swallows any exception from the call, then returns Unit; a null method returns
     * null.
     */
    fun safeInvoke(): Any? {
        try {
            return method?.invoke(subject, *args)
        } catch (e: Exception) {
            BleLogger.e(message = "", throwable = e)
        }
        return Unit
    }

}

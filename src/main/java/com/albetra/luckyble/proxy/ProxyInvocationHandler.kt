/*
 * Dynamic-proxy handler that forwards calls made on the proxy to a subject object on the thread of
 * the given Looper. equals, toString and hashCode run at once on the caller's thread. Every other
 * call is wrapped in a ProxyBulk and sent as a Message to a Handler bound to that Looper, where
 * handleMessage runs it. Those callers get Unit right away, not the subject's return value.
 */
package com.albetra.luckyble.proxy

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.albetra.luckyble.BleLogger
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class ProxyInvocationHandler(private val subject: Any, runLooper: Looper) : InvocationHandler,
    Handler.Callback {
    private val handler = Handler(runLooper, this)

    override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
        // Reflection passes null args for methods without parameters, so an empty array keeps the
        // spread call in ProxyBulk valid.
        val argv: Array<Any?> = args ?: arrayOf()
        val bulk = ProxyBulk(subject, method, argv)
        // Object methods run directly; every other call is posted to the looper thread
        if (method.name == "equals"
            || method.name == "toString"
            || method.name == "hashCode"
        ) {
            return bulk.safeInvoke()
        }
        try {
            poseUInvoke(bulk)
        } catch (e: Exception) {
            BleLogger.e(message = "", throwable = e)
        }
        return Unit
    }

    override fun handleMessage(msg: Message?): Boolean {
        msg?.run {
            (obj as ProxyBulk).safeInvoke()
        }
        return true
    }


    private fun poseUInvoke(bulk: ProxyBulk) {
        handler.obtainMessage(0, bulk).sendToTarget()
    }

}

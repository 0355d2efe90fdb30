/*
 * Hands this Application to AppUtil.init when the app process starts.
 */
package com.comm.util

import android.app.Application
import com.android.util.AppUtil

open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppUtil.init(this)
    }
}

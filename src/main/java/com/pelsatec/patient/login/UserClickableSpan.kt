/*
 * Clickable text span that, when tapped, logs the click and opens the /patient/Agreement route
 * through ARouter.
 */
package com.pelsatec.patient.login

import android.text.style.ClickableSpan
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

import timber.log.Timber

class UserClickableSpan : ClickableSpan() {

    override fun onClick(widget: View) {
        Timber.d("UserClickableSpan")

        ARouter.getInstance()
            .build("/patient/Agreement")
            .navigation()
    }
}

/*
 * Collects a phone number for binding, asks the validate-code presenter to send a code, then
 * routes to the code-entry screen. Validation stores the trimmed number in username before calling
 * the presenter, and showResult later reads that field, so that order matters.
 */
package com.pelsatec.patient.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.ToastUtil
import com.pelsatec.patient.R
import com.pelsatec.patient.acitivity.code.IValidateCodeContract
import com.pelsatec.patient.acitivity.code.ValidateCodePresenter
import com.comm.util.EventUtil
import com.comm.util.base.CMvpActivity
import com.comm.util.bean.BaseCount
import com.comm.util.bean.PatientBeanLogin

@Route(path = "/patient/BindPhoneActivity")
class BindPhoneActivity : CMvpActivity<ValidateCodePresenter>(), IValidateCodeContract.View {

    private var username: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle("绑定手机号")
        val btnLogin = findViewById<Button>(R.id.login_btn)
        btnLogin.setOnClickListener(object : EventUtil() {
            override fun onEventClick(v: View?) {
                validateAndlogin()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun createPresenter(): ValidateCodePresenter {
        return ValidateCodePresenter()
    }

    /**
     * Left empty, so a login result that reaches this screen has no effect.
     */
    override fun codeResult(data: BaseCount<PatientBeanLogin>?) {
    }

    private fun validateAndlogin() {
        val etUsername = findViewById<AppCompatEditText>(R.id.login_username)
        username = etUsername.text.toString().trim()
        // Only the length is checked: an empty entry or one shorter than 11 characters, such as a
        // 7-character entry, shows a toast and sends nothing.
        if (TextUtils.isEmpty(username) || username.length < 11) {
            ToastUtil.showShort("请输入正确的手机号")
            return
        }
        mPresenter.sendRequst(username)
    }

    override fun showResult() {
        // Passes PARAM_IS_NEED_PHONE as true plus the stored number, then finishes so back
        // navigation skips this screen.
        ARouter.getInstance().build("/patient/ValidateCodeActivity").withBoolean("PARAM_IS_NEED_PHONE", true)
                .withString("Intent.Phone.Number", username).navigation()
        finish()
    }

}

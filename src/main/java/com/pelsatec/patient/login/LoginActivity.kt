/*
 * Login screen offering phone-code login and WeChat login, both blocked until the agreement
 * checkbox is ticked. Phone login validates the number and asks the presenter to send a code, and
 * showResult then opens the code-entry screen. A CODE_BUNDLE extra that arrives in a new intent
 * goes to the presenter's WeChat login. A successful login result is saved and routed to either
 * the bind-phone screen or the home screen.
 */
package com.pelsatec.patient.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.SPUtils
import com.android.util.ToastUtil
import com.pelsatec.patient.R
import com.pelsatec.patient.acitivity.code.IValidateCodeContract
import com.pelsatec.patient.acitivity.code.ValidateCodePresenter
import com.comm.util.base.CMvpActivity
import com.comm.util.bean.BaseCount
import com.comm.util.bean.Patient
import com.comm.util.bean.PatientBeanLogin
import com.comm.util.login.WeChatIml
import com.comm.util.pro.SharedPreferencesUtils
import com.comm.util.pro.StringUtil
import com.comm.util.pro.speak.AudioBdManager

@Route(path = "/patient/LoginActivity")
class LoginActivity : CMvpActivity<ValidateCodePresenter>(), IValidateCodeContract.View {

    /**
     * Set by validateAndlogin and read by showResult and the home route; it stays null until a
     * number has been entered.
     */
    private var username: String? = null
    private var weChatIml: WeChatIml? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btnLogin = findViewById<View>(R.id.login_btn)
        btnLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // The checkbox is looked up on each click, so its current state is read, and an
                // unticked box stops the click before any validation.
                val cbAgree = findViewById<CheckBox>(R.id.cb_agree)
                if (!cbAgree.isChecked) {
                    ToastUtil.showShort("请同意用户协议和隐私政策")
                    return
                }
                validateAndlogin()
            }
        })
        weChatIml = WeChatIml()
        weChatIml?.init(this)
        val ivWeChat = findViewById<View>(R.id.iv_wechat)
        ivWeChat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                val cbAgree = findViewById<CheckBox>(R.id.cb_agree)
                if (!cbAgree.isChecked) {
                    ToastUtil.showShort("请同意用户协议隐私政策")
                    return
                }
                weChatIml?.obtainCode()
            }
        })
        val spanTxt = SpannableString(
            "我已阅读知晓并同意<<用户协议>> 及  <<隐私政策>>"
        )
        // Indices count characters of the 29-character text above: 9 to 17 covers the first
        // double-bracketed title at positions 9 to 16, and 19 to 29 runs from the two spaces after
        // 及 to the end, so editing the text means updating these ranges.
        spanTxt.setSpan(
            UserClickableSpan(),
            9,
            17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanTxt.setSpan(
            PrivateClickableSpan(),
            19,
            29,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val tvAgreement = findViewById<TextView>(R.id.tv_agreement)
        // LinkMovementMethod is what lets the clickable spans receive taps; without it the text
        // does not respond to them.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.text = spanTxt
    }

    override fun createPresenter(): ValidateCodePresenter {
        return ValidateCodePresenter()
    }

    protected override fun onStart() {
        super.onStart()
        // Runs on every start, so the prompt is spoken again each time the screen comes back to
        // the foreground.
        AudioBdManager.getInstance(this).speak(resources.getString(R.string.audio_login))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see the new extras rather than
        // the launch intent.
        setIntent(intent)
        val CODE_BUNDLE = intent.getStringExtra("CODE_BUNDLE")
        mPresenter?.memberAppWchatLogin(CODE_BUNDLE)
    }

    override fun onDestroy() {
        super.onDestroy()
        weChatIml?.release()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    private fun validateAndlogin() {
        val etUsername = findViewById<View>(R.id.login_username) as EditText
        username = etUsername.text.toString().trim { it <= ' ' }
        // Same length-only rule as the bind screen: an empty entry or one under 11 characters is
        // rejected.
        if (TextUtils.isEmpty(username) || username!!.length < 11) {
            ToastUtil.showShort("请输入正确的手机号")
            return
        }
        mPresenter?.sendRequst(username)
    }

    override fun codeResult(loginBeanBaseCount: BaseCount<PatientBeanLogin>) {
        val meta = loginBeanBaseCount.meta
        // A non-zero status code is ignored without feedback: nothing is stored and no screen
        // opens.
        if (meta.statusCode == 0) {
            val loginBean: PatientBeanLogin = loginBeanBaseCount.data
            val sessionId = loginBean.sessionId
            SharedPreferencesUtils.setParam(this@LoginActivity, "shareToken", sessionId)
            val unionUserId = loginBean.unionUserId
            SPUtils.getInstance("file_login_bean").put("rongyun_unionUserId", unionUserId)
            val patientList = loginBean.patientList
            // Only the first patient's code is saved, and a null or empty list leaves any
            // previously saved code in place.
            if (null != patientList && !patientList.isEmpty()) {
                val bean = patientList[0] as Patient
                val patientCode = bean.patientCode
                SharedPreferencesUtils.setParam(
                    this@LoginActivity, "share.patientCode",
                    patientCode
                )
            }
            StringUtil.saveBean(loginBean)
            // An isPatient value of "1" routes to binding a phone number. Any other value,
            // including null, goes to the home screen with the entered number.
            if (loginBean.getIsPatient() == "1") {
                ARouter.getInstance().build("/patient/BindPhoneActivity").navigation()
            } else {
                //首页展示
                ARouter.getInstance().build("/patient/MainHealthActivity").withString("Intent.Phone.Number", username)
                        .navigation()
            }
        }
    }

    override fun showResult() {
        ARouter.getInstance().build("/patient/ValidateCodeActivity")
                .withString("Intent.Phone.Number", username)
                .navigation()

    }

}

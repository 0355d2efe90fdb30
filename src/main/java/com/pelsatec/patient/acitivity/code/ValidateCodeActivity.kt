/*
 * Screen where the user enters a verification code sent to the phone number passed in its intent.
 * On opening it starts a resend countdown and speaks a voice prompt with the number's last four
 * digits. Tapping the countdown restarts it and requests a new code. A completed code goes to one
 * of two presenter calls chosen by an intent flag, and codeResult then stores the session and
 * routes on.
 */
package com.pelsatec.patient.acitivity.code

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.SPUtils
import com.pelsatec.patient.R
import com.comm.util.CustomCountTimer
import com.comm.util.base.CMvpActivity
import com.comm.util.bean.BaseCount
import com.comm.util.bean.PatientBeanLogin
import com.comm.util.pro.SharedPreferencesUtils
import com.comm.util.pro.StringUtil
import com.comm.util.pro.speak.AudioBdManager
import com.jkb.vcedittext.VerificationAction
import com.jkb.vcedittext.VerificationCodeEditText

/**
 * 验证码输入界面
 */
@Route(path = "/patient/ValidateCodeActivity")
class ValidateCodeActivity : CMvpActivity<ValidateCodePresenter>(), IValidateCodeContract.View {
    /**
     * 验证码重发的时间 1min
     */
    private val mResendTime = 60 * 1000
    /**
     * 验证码重发的时间 1s
     */
    private val mCountdown = 1000

    /**
     * Created and started in onCreate; tapping the countdown restarts it and onStop cancels it.
     */
    private var mCustomCountTimer: CustomCountTimer? = null

    /**
     * 电话号码
     */
    private var mobileNumber:String? = null

    /**
     * The last completed code, kept so codeResult can pass it to the info-completion screen.
     */
    private var versionCode: String? = null
    /**
     * 语音提示
     */
    private val handler: Handler = object : Handler() {
        // Speaks the same prompt for every message; the handler is passed to CustomCountTimer,
        // which decides when to post.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            AudioBdManager.getInstance(applicationContext).speak(getString(R.string.audio_validate_code_minute))
        }
    }

    var mTxtPhone: TextView? = null

    var mTxtCountdown: TextView? = null

    var mVerificationCodeEditText: VerificationCodeEditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle(getString(R.string.login_validate_code_title))
        mTxtCountdown = findViewById(R.id.txt_validate_code_countdown)
        mVerificationCodeEditText = findViewById(R.id.edit_validate_code)
        mTxtPhone = findViewById(R.id.txt_validate_code_phone)
        mobileNumber = intent.getStringExtra(Intent_Phone_Number)

        mTxtPhone?.apply {
            text = String.format(getString(R.string.login_validate_code_phone), mobileNumber)
        }

        mTxtCountdown?.apply {
            setOnClickListener {
                mCustomCountTimer!!.start()
                // 重新获取到验证码
                mPresenter?.obtainVerificationCode(mobileNumber)
            }
        }

        // Read once here and captured by the listener below, so the choice of request stays fixed
        // while the screen is open.
        val isNeedPhone = intent.getBooleanExtra(PARAM_IS_NEED_PHONE, false)
        // 验证码输入完成
        mVerificationCodeEditText?.isCursorVisible = true//设置输入框中的光标可见
        mVerificationCodeEditText?.setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener {
            override fun onInputCompleted(s: CharSequence) {
                versionCode = s.toString()
                // When the flag is set, a WeChat login still needs a phone number, so the code
                // goes to wechatLoginReplenishmMobile; otherwise it goes to appVerification.
                if (isNeedPhone) {
                    mPresenter?.wechatLoginReplenishmMobile(mobileNumber, s.toString())
                } else {
                    mPresenter?.appVerification(mobileNumber, s.toString())
                }
                //隐藏键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }

            override fun onVerCodeChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The countdown runs for 60 * 1000 ms in steps of 1000 ms, which is about 60 ticks.
        mCustomCountTimer = CustomCountTimer(mResendTime, mCountdown, mTxtCountdown, this, handler).apply { start() }

        var phone: String? = null
        if (mobileNumber != null) {
            // Keeps the last four characters, so a number ending in 5678 gives 5678.
            phone = mobileNumber?.substring(mobileNumber!!.length - 4)
        }

        phone = "," + phone + ","
        AudioBdManager.getInstance(this).speak(String.format(getString(R.string.audio_validate_code), phone))
    }

    override fun createPresenter(): ValidateCodePresenter {
        return ValidateCodePresenter()
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_validate_code
    }


    override fun onStop() {
        super.onStop()
        mCustomCountTimer?.cancel()
    }

    override fun showResult() {

    }

    override fun codeResult(loginBeanBaseCount: BaseCount<PatientBeanLogin>) {
        // Only status code 0 is handled; any other status does nothing here.
        if (loginBeanBaseCount.meta.statusCode == 0) {
            val loginData = loginBeanBaseCount.data
            // 获取TOKEN
            val sessionId = loginData.sessionId
            // The token and union user id are saved before the branch, so both routes below have
            // them.
            SharedPreferencesUtils.setParam(this, ValidateCodeActivity.SHARE_TOKEN_KEY, sessionId)
            val unionUserId = loginData.unionUserId
            SPUtils.getInstance("file_login_bean").put("rongyun_unionUserId", unionUserId)
            // A patientExist value of -1 sends the user to the completion screen, along with the
            // mobile number and the entered code.
            if (loginData.patientExist == -1) {
                //如果出现没有患者信息时 跳转到添加患者界面，完善所有信息
                ARouter.getInstance().build("/patient/LoginInfoSupplyActivity")
                        .withString("param_mobile", mobileNumber)
                        .withString(ValidateCodeActivity.PARAM_VERSION_CODE, versionCode)
                        .navigation()
                // Returns without calling finish(), so this screen stays on the back stack behind
                // the completion screen.
                return
            }
            val patientList = loginData.patientList
            // Only the first patient's code is stored; with a null or empty list nothing is
            // written here.
            if (patientList != null && patientList.isNotEmpty()) {
                // 记录病人的id
                val patientCode = patientList[0].patientCode
                SharedPreferencesUtils.setParam(this, "share.patientCode", patientCode)
            }
            //存储过用户信息
            StringUtil.saveBean(loginData)

            ARouter.getInstance().build("/patient/MainHealthActivity").navigation()
            // Closes the code screen once the main screen has been opened.
            finish()

        }
    }

    companion object {
        /**
         *手机号
         */
        const val Intent_Phone_Number = "Intent.Phone.Number"
        /**
         * 判断微信登录是否需要补充手机号码
         */
        const val PARAM_IS_NEED_PHONE = "PARAM_IS_NEED_PHONE"
        /**
         * 验证码成功 进行跳转御使用
         */
        const val PARAM_VERSION_CODE = "PARAM_VERSION_CODE"

        const val SHARE_TOKEN_KEY = "shareToken"
        const val  isToBind =  "toBind"
    }
}

/*
 * Collects the name, sex and optional birthday a newly verified patient must supply, creates the
 * patient record and then logs in. A submit tap checks the fields and calls the presenter's
 * patientCreate. When that succeeds, this activity's patientCreate callback calls sendRequest with
 * the mobile and code from the intent. codeResult then stores the returned session and opens the
 * main screen. The sex and birthday fields hold the chosen values as strings until submit, while
 * checkButton enables and recolours the submit button as the name text and sex choice change.
 */
package com.pelsatec.patient.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.BottomListSheetFrag
import com.android.util.DateUtil
import com.android.util.SPUtils
import com.android.util.ToastUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.pelsatec.patient.R
import com.comm.util.EventUtil
import com.comm.util.base.CMvpActivity
import com.comm.util.bean.BaseCount
import com.comm.util.bean.PatientBeanLogin
import com.comm.util.pro.SharedPreferencesUtils
import com.comm.util.pro.StringUtil

import java.util.Calendar
import java.util.Date

@Route(path = "/patient/LoginInfoSupplyActivity")
class LoginInfoSupplyActivity : CMvpActivity<SupplyPatientPresenter>(),
    ISupplyPatientContract.BindView, BottomListSheetFrag.IClickItemPosition {
    /**
     * Read from the name field on submit and reused later as the login user name, so it must be
     * set before the create callback arrives.
     */
    private var patientName: String? = null
    /**
     * Taken from the PARAM_VERSION_CODE intent extra and only passed on to the login request.
     */
    private var verificationCode: String? = null
    var mobile: String? = null
    /**
     * Display labels for the sex sheet; selectIndex turns the tapped index into the code that is
     * sent.
     */
    val sexList = arrayListOf("男", "女")
    var bottomSexFrag: BottomListSheetFrag? = null
    /**
     * Code sent to the server: "1" for the first label, "0" for the second; it stays null until a
     * choice is made, which blocks submit.
     */
    var sex: String? = null
    /**
     * Stays null when no date is picked, and then the create request carries no birthday key.
     */
    var birthday: String? = null

    /**
     * Callback from the bottom sheet; whichRole is not read. For example, tapping position 1 shows
     * the second label and stores sex "0", then closes the sheet and refreshes the button state.
     */
    override fun selectIndex(position: Int, whichRole: Int) {
        if (bottomSexFrag != null) {
            findViewById<TextView>(R.id.tv_sex).text = sexList[position]
            if (position == 0) {
                sex = "1"
            } else {
                sex = "0"
            }
            bottomSexFrag?.dismiss()
            checkButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle("基础资料补充")
        mobile = intent.getStringExtra("param_mobile")
        verificationCode = intent.getStringExtra("PARAM_VERSION_CODE")
        // Built once and reused for every tap on the sex field, with 2 passed as its role value.
        bottomSexFrag = BottomListSheetFrag.newInstance(sexList, 2)
        findViewById<TextView>(R.id.tv_sex).setOnClickListener(object : EventUtil() {
            override fun onEventClick(v: View) {
                bottomSexFrag?.show(
                    supportFragmentManager,
                    "BottomDialogCheckResult"
                )
            }
        })
        findViewById<TextView>(R.id.tv_remote_ready_check).setOnClickListener(object : EventUtil() {
            override fun onEventClick(v: View?) {
                // Trimmed before the check, so a name made only of spaces is rejected here.
                patientName = findViewById<EditText>(R.id.et_name_patient).text.trim().toString()
                if (patientName.isNullOrEmpty()) {
                    ToastUtil.showShort("请输入姓名")
                    return
                }
                if (sex.isNullOrEmpty()) {
                    ToastUtil.showShort("请选择性别")
                    return
                }
                // If the mobile extra was missing, nothing is sent and no message is shown.
                sex?.let { sexValue ->
                    mobile?.let { mobileValue ->
                        mPresenter.patientCreate(patientName!!, sexValue, mobileValue, birthday)
                    }
                }
            }
        })

        initLunarPicker()
        findViewById<TextView>(R.id.tv_birthday_select).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pvCustomLunar?.show()
            }
        })

        // Starts enabled so the first tap runs the toast checks above; checkButton takes over once
        // the name is edited or a sex is picked.
        findViewById<TextView>(R.id.tv_remote_ready_check).isEnabled = true
        findViewById<EditText>(R.id.et_name_patient).addTextChangedListener(MyTextWatcher())
    }

    override fun createPresenter(): SupplyPatientPresenter {
        return SupplyPatientPresenter()
    }

    override fun setLayoutId(): Int {
        return R.layout.login_activity_info_supply
    }

    private var pvCustomLunar: TimePickerView? = null
    /**
     * Uses the untrimmed field text, so spaces alone enable the button even though submit rejects
     * them.
     */
    private fun checkButton() {
        val remoteCheck = findViewById<TextView>(R.id.tv_remote_ready_check)
        if (findViewById<EditText>(R.id.et_name_patient).text.isNullOrEmpty() || sex.isNullOrEmpty()) {
            remoteCheck.isEnabled = false
            remoteCheck.setBackgroundResource(R.drawable.bg_btn_rect_gray)
        } else {
            remoteCheck.isEnabled = true
            remoteCheck.setBackgroundResource(R.drawable.bg_btn_rect_yellow)
        }
    }

    private fun initLunarPicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so the picker range runs from 23 February 1920 to 28
        // March 2030, starting at today.
        startDate[1920, 1] = 23
        val endDate = Calendar.getInstance()
        endDate[2030, 2] = 28
        // The type flags show only the year, month and day wheels, hiding hour, minute and second.
        pvCustomLunar = TimePickerBuilder(this, object : OnTimeSelectListener {
            // Keeps the picked date as yyyy-MM-dd (sent with Patient/Create) and shows it, for example 2000-01-05.
            override fun onTimeSelect(date: Date, v: View) {
                birthday = DateUtil.dateToString(date, "yyyy-MM-dd")
                findViewById<TextView>(R.id.tv_birthday_select).text = birthday
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate)
            .setLayoutRes(
                R.layout.pickerview_custom_lunar,
                object : CustomListener {
                    override fun customLayout(v: View) {
                        // The custom layout must contain tv_finish and iv_cancel as TextViews, or
                        // these casts fail when the picker is built.
                        val tvSubmit = v.findViewById<View>(R.id.tv_finish) as TextView
                        val ivCancel = v.findViewById<View>(R.id.iv_cancel) as TextView
                        tvSubmit.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // returnData fires onTimeSelect with the wheel's date before the
                                // dialog closes; cancel closes without it and keeps the previous
                                // birthday.
                                pvCustomLunar?.returnData()
                                pvCustomLunar?.dismiss()
                            }
                        })
                        ivCancel.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                pvCustomLunar?.dismiss()
                            }
                        })
                    }
                }).setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .setDividerColor(Color.RED)
            .build()
    }

    /**
     * Runs after the create request succeeds; the response is not inspected, and the login uses
     * the stored mobile, code and name.
     */
    override fun patientCreate(response: BaseCount<Any>?) {
        mPresenter.sendRequest(mobile, verificationCode, patientName)
    }

    override fun codeResult(loginBeanBaseCount: BaseCount<PatientBeanLogin>) {
        // A non-zero status does nothing, so the user stays on this screen; on zero, data must be
        // present or the unwrap throws.
        if (loginBeanBaseCount.meta.statusCode == 0) {
            //存储
            val loginData = loginBeanBaseCount.data!!
            val sessionToken = loginData.sessionId
            SharedPreferencesUtils.setParam(this@LoginInfoSupplyActivity, "shareToken", sessionToken)

            val unionUserId = loginData.unionUserId
            SPUtils.getInstance("file_login_bean").put("rongyun_unionUserId", unionUserId)

            // Only the first patient's code is stored; a null or empty list stores none.
            val patientList = loginData.patientList
            patientList?.let {
                if (it.isNotEmpty()) {
                    val patientListBean = patientList[0]
                    val patientCode = patientListBean.patientCode
                    SharedPreferencesUtils.setParam(this@LoginInfoSupplyActivity, "share.patientCode", patientCode)
                }
            }
            StringUtil.saveBean(loginData)

            // Runs only after every value above is saved; this activity is not finished here.
            ARouter.getInstance()
                .build("/patient/MainHealthActivity")
                .navigation()
        }
    }

    /**
     * Re-checks the submit button after every edit of the name field; the other two callbacks do
     * nothing.
     */
    inner class MyTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            checkButton()
        }
    }
}

/*
 * Collects sex, height and birthday for the current patient, saves them into the locally stored
 * login data, and then opens the body-fat measuring screen. The pickers write into the three
 * fields as the user chooses. The commit button reads them and updates the patient whose code
 * matches the saved share.patientCode preference. It then saves the login bean and sends the
 * values to the server only when a birthday was picked. The server call runs on the io scheduler
 * and delivers on the main thread.
 */
package com.pelsatec.ble.layer.bfat

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.AppUtil
import com.android.util.DateUtil
import com.pelsatec.ble.IBleApi
import com.pelsatec.ble.R
import com.comm.util.GsonUtil
import com.comm.util.WheelSelectUtil
import com.comm.util.base.CBaseActivity
import com.comm.util.bean.BaseCount
import com.comm.util.pro.SharedPreferencesUtils
import com.comm.util.pro.StringUtil
import com.comm.util.rx.DefaultObserver
import com.comm.util.rx.RetrofitFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_user_input.*

@Route(path = "/ble/UserInfoActivity")
class UserInfoActivity : CBaseActivity() {

    //性别 默认选择男
    var sex: Int = 1
    // 0 means no height was picked; the picker only yields 100 to 200.
    var height: Int = 0
    // Holds the yyyyMMdd form of the picked date, e.g. 19900105, while the label shows 1990-01-05;
    // null until a date is picked.
    var birthday: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolBarTitle("体重测量")

        iv_woman_select.setOnClickListener(SexSelectListener())
        iv_man_select.setOnClickListener(SexSelectListener())

        val hList = ArrayList<String>()
        // Height choices are the 101 strings "100" through "200" inclusive.
        for (index in 100..200) {
            hList.add(index.toString())
        }
        rl_height.setOnClickListener {
            WheelSelectUtil.initSingleOptionPicker(
                this@UserInfoActivity,
                hList,
                object : WheelSelectUtil.SelectSingleListener {
                    override fun select(index: String) {
                        tv_height_input.text = index
                        // The picked string is the height itself, so "175" stores 175.
                        height = index.toInt()
                    }
                })
        }

        rl_select_birth.setOnClickListener {
            WheelSelectUtil.initDateYearPicker(
                this,
                object : WheelSelectUtil.SelectDateListener {
                    override fun select(date: Date) {
                        birthday = DateUtil.dateToString(date, "yyyyMMdd")
                        tv_birth_input.text = DateUtil.dateToString(date, "yyyy-MM-dd")
                    }

                })

        }

        tv_weight_commit.setOnClickListener {
            val loginData = StringUtil.getBean
            // Stops when the login data or its patient list is null or empty; the != false check
            // treats null the same as empty.
            if (loginData?.patientList?.isEmpty() != false)
                return@setOnClickListener
            // -1 is the value used when no patient code has been saved.
            val patientCode = SharedPreferencesUtils.getParam(
                AppUtil.getApp(), "share.patientCode", -1
            ) as Int
            var patientData = loginData?.patientList?.filter { it.patientCode == patientCode }
            if (patientData?.isEmpty() == true)
                return@setOnClickListener
            // Only the first matching patient is updated. Height and birthday are written only if
            // picked.
            patientData?.let { t ->
                if (height != 0) t[0].height = height
                birthday?.let { b -> t[0].birthday = b }
                t[0].sex = sex
            }
            StringUtil.saveBean(loginData)
            // The server receives the stored patient height, falling back to the local field; with
            // no birthday picked nothing is sent, though the local save above has already
            // happened.
            birthday?.let { it1 -> updatePatientBasisInfo(patientData?.get(0)?.height ?: height, it1, sex) }
            val blist = ArrayList<String?>()
            // The list sent under PARAM_CHECK_ONE holds the single brand BRAND_YOULAN.
            blist.add("BRAND_YOULAN")
            ARouter.getInstance().build("/ble/BodyFatActivity")
                .withStringArrayList("PARAM_CHECK_ONE",blist)
                .navigation()
        }

    }

    override fun setLayoutId(): Int = R.layout.activity_user_input

    /**
     * 性别选择
     */
    inner class SexSelectListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Tapping the man icon selects 1 and any other view 0; the chosen icon becomes visible
            // and the other invisible.
            sex = if (v?.id == R.id.iv_man_select) {
                iv_man_select.visibility = View.VISIBLE
                iv_woman_select.visibility = View.INVISIBLE
                1
            } else {
                iv_man_select.visibility = View.INVISIBLE
                iv_woman_select.visibility = View.VISIBLE
                0
            }
        }
    }

    // Sends height, birthday and sex as one request body built from a map by GsonUtil.
    fun updatePatientBasisInfo(height:Int,birthday:String,sex:Int) {
        val hashMap = mutableMapOf<String, Any>()
        hashMap["height"] = height
        hashMap["birthday"] = birthday
        hashMap["sex"] = sex
        val body = GsonUtil.getRequestBody(hashMap)
        RetrofitFactory.create(IBleApi::class.java).updatePatientBasisInfo(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DefaultObserver<BaseCount<Any?>>() {
                override fun onSuccess(response: BaseCount<Any?>?) {
                    response?.meta?.statusCode
                }
            })
    }
}

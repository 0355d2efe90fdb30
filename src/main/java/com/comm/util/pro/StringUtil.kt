/*
 * Shared constants, plus helpers that keep the logged-in account as JSON in a named preference
 * store and pick the current patient from it. saveBean writes the JSON. getBean, patientList and
 * getCurrentPatient re-read and re-parse that JSON on every access, so they reflect the last save.
 */
package com.comm.util.pro

import android.content.Context
import com.android.util.AppUtil
import com.android.util.SPUtils
import com.comm.util.GsonUtil
import com.comm.util.bean.Patient
import com.comm.util.bean.PatientBeanLogin

object StringUtil {
     const val footFeelingVanish = "Vanish";
     const val footFeelingNormal = "Normal";
     const val footFeelingSlip = "Slip";

    /**
     * 传输 - 包大小
     */
     const val TRANSFER_PACKAGE_SIZE: Int = 10;

    /**
     * 本地 存储 - 登陆 保存的 bean 文件名
     */
    const val FILE_LOGIN_BEAN = "file_login_bean";
    const val KEY_LOGIN_BEAN = "key_login_bean";

    /**
     * 融云 token / 用户id
     */
    const val KEY_RONG_TOKEN = "doc_rongyun_token";
    const val KEY_RONG_UNIONUSERID = "rongyun_unionUserId";

    /**
     * 单位 文字 带色
     */
    @JvmStatic
    fun getUnitText(color: String, unit: String): String {
        // E.g. getUnitText("#999", "kg") yields <font
        // color=#999><small><small><small>kg</small></small></small></font>, with the three small
        // tags shrinking the unit text.
        return "<font color=" + color + "><small><small><small>" + unit + "</small></small></small></font>"
    }

    fun saveBean(bean: PatientBeanLogin?) {
        val jsonBean: String? = GsonUtil.gson.toJson(bean)
        SPUtils.getInstance(FILE_LOGIN_BEAN).put(KEY_LOGIN_BEAN, jsonBean)
    }
    val getBean: PatientBeanLogin?
        get() {
        val loginJsonBean: String? = SPUtils.getInstance(FILE_LOGIN_BEAN)
            .getString(KEY_LOGIN_BEAN)
        return GsonUtil.gson.fromJson(loginJsonBean, PatientBeanLogin::class.java)
    }


    val patientList: List<Patient>?
        get() {
        val loginJsonBean: String? = SPUtils.getInstance(FILE_LOGIN_BEAN)
            .getString(KEY_LOGIN_BEAN)
        val patientBeanLogin: PatientBeanLogin? =
            GsonUtil.gson.fromJson(loginJsonBean, PatientBeanLogin::class.java)
        return patientBeanLogin?.patientList
    }


    val getCurrentPatient: Patient?
        get() {

        // The patient code saved under share.patientCode, or -1 when none is stored.
        val patientCode = SharedPreferencesUtils.getParam(
            AppUtil.getApp() as Context,
            "share.patientCode",-1
        ) as Int


        val patientList: Collection<Patient?>? = this.patientList
        if (patientList == null || patientList.isEmpty()) {
            return null
        }
        val mPatientList = this.patientList?.filter {
            it!!.getPatientCode() == patientCode }
        // No patient matches the stored code, e.g. stored 7 against codes 3 and 5, so the first
        // patient in the list is returned instead.
        if (mPatientList == null || mPatientList.isEmpty()) {
            return this.patientList!![0]
        }
        return mPatientList[0]
    }


}

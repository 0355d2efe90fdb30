/*
 * Patient archive hub. It reads a patient code from the launching intent, asks
 * ArchivesInfoViewModel for that patient's details, and copies the first returned record into
 * ArchUiModel.patientInfo for the data-bound layout. ClickProxy is bound as the layout's click
 * handler. Each of its methods opens another screen by ARouter path or explicit Intent, passing
 * the patient code and, where needed, the cached record, name or mobile. Those cached values stay
 * null until the first detail response arrives, so taps made before then forward nulls.
 */
package com.comm.dpco.activity.archive

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.base.BaseActivity
import com.android.util.base.DataBindingConfig
import com.comm.dpco.R
import com.comm.dpco.activity.archive.info.ArchUiModel
import com.comm.dpco.activity.archive.info.ArchivesInfoViewModel
import com.comm.util.BR
import com.comm.util.bean.Patient

import timber.log.Timber

@Route(path = "/dpco/ArchivesActivityNew")
class ArchivesActivityNew : BaseActivity() {
    /**
     * Mobile number from the latest detail response, sent to the screening web page as
     * param_mobile.
     */
    private var mobileOrigin: String? = null

    private lateinit var mArchiUiModel: ArchUiModel
    private lateinit var mArchInfoViewModel: ArchivesInfoViewModel

    /**
     * Cached first record of the detail response; it is null until the request answers.
     */
    private var patientData: Patient?= null

    var patientCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle("患者档案")
        patientCode = intent.getIntExtra("Intent.Patient.Code", -1)
        // Without a code, no request is sent and no observer is registered, so the screen shows no
        // patient data.
        if (patientCode == -1) return
        mArchInfoViewModel.obtainPatientDetail(patientCode)
        mArchInfoViewModel.requestLiveData.observe(this, Observer {
            // Only the first record is kept, and it also feeds the cached mobile and the bound UI
            // model.
            patientData = it.dataList[0]
            mobileOrigin = patientData?.mobile
            Timber.i("requestLiveData $patientData")
            mArchiUiModel.patientInfo.value = patientData
        })
    }

    override fun initViewModel() {
        mArchInfoViewModel = getActivityViewModel(ArchivesInfoViewModel::class.java)
        mArchiUiModel = getActivityViewModel(ArchUiModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_archives_new, mArchiUiModel).apply {
            addBindingParam(BR.click, ClickProxy())
        }
    }

    inner class ClickProxy {
        /**用户基本资料**/
        fun userInfo() {
            val intent = Intent(this@ArchivesActivityNew, UserInfoPersonActivity::class.java)
            // The nullable cast lets a record that has not loaded yet pass through as a null
            // Parcelable extra.
            intent.putExtra("userInfo", patientData as Parcelable?)
            startActivity(intent)
        }

        /**疾病史**/
        fun illHis() {
            ARouter.getInstance()
                .build("/dpco/ResultCheckActivity")
                .withInt("ROLE_CHECK", 3)
                .withInt("Intent.Patient.Code", patientCode)
                .navigation()
        }

        /**健康方案**/
        fun healthPlan() {
            startPlan()
        }

        /**我的服务**/
        fun service() {
            // A missing name becomes an empty string on the cached record; if the record itself is
            // null, the extra is still null.
            if (patientData?.patientName.isNullOrEmpty()) {
                patientData?.patientName = ""
            }
            // The code goes as a String extra here, unlike the Int extras given to the native
            // screens.
            ARouter.getInstance().build("/comm/WebActivity")
                .withString("WEB_FROM", "MINE_SERVICE")
                .withString("Intent.Patient.Code", patientCode.toString())
                .withString("PARAM_CHECK_ONE", patientData?.patientName)
                .navigation()
        }

        /**预约记录**/
        fun appointHist() {
            ARouter.getInstance()
                .build("/dpco/archive/AppointActivity")
                .withInt("Intent.Patient.Code", patientCode)
                .navigation()
        }

        /**远程检查**/
        fun checkRemote() {
            startCheckRecord()
        }

        /**报告历史**/
        fun reportHistory() {
            ARouter.getInstance()
                .build("/doctor/DocReportListActivity")
                .withInt("Intent.Patient.Code", patientCode)
                .navigation()
        }

        /**筛查记录**/
        fun checkHis() {
            // The mobile is passed both as its own extra and appended to the page route.
            ARouter.getInstance().build("/comm/WebActivity")
                .withString("param_mobile", mobileOrigin)
                .withString("url", "#/PatientScreeningList/android/3/" + patientData?.mobile)
                .withString("WEB_FROM", "ScreeningListPatient")
                .navigation()
        }
    }

    /**
     * Starts ArchivesActivity by explicit Intent rather than ARouter, passing the patient code, a
     * fixed title and tapNumber 2.
     */
    fun startCheckRecord() {
        val intent = Intent(this, ArchivesActivity::class.java)
        intent.putExtra("Intent.Patient.Code", patientCode)
        intent.putExtra("title", "远程检查记录")
        intent.putExtra("tapNumber", 2)
        startActivity(intent)
    }

    /**
     * Opens the web screen in HEALTH_PLAN mode with the code as a String; unlike service(), no
     * patient name is sent.
     */
    fun startPlan() {
        ARouter.getInstance().build("/comm/WebActivity")
            .withString("Intent.Patient.Code", patientCode.toString())
            .withString("WEB_FROM", "HEALTH_PLAN")
            .navigation()
    }
}

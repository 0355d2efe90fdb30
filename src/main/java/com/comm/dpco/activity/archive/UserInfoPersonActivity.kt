/*
 * Shows a patient's basic details: on creation it sets the toolbar title, reads a Patient from the
 * launching intent and stores it in the activity-scoped UserInfoModel that the layout binds to.
 * getDataBindingConfig reads the lateinit model, so initViewModel must have run first.
 */
package com.comm.dpco.activity.archive

import android.os.Bundle
import com.android.util.base.BaseActivity
import com.android.util.base.DataBindingConfig
import com.comm.dpco.R
import com.comm.dpco.activity.archive.info.UserInfoModel
import com.comm.util.bean.Patient

class UserInfoPersonActivity : BaseActivity() {

    private lateinit var mUserInfoViewModel: UserInfoModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle("基本资料")
        initView()

    }

    override fun initViewModel() {
        mUserInfoViewModel = getActivityViewModel(UserInfoModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_user_infos, mUserInfoViewModel)
    }

    @Suppress("DEPRECATION")
    private fun initView() {
        // If the launching intent has no "userInfo" extra, patient is null and the LiveData is set
        // to null.
        val patient = intent.getParcelableExtra<Patient>("userInfo") as Patient?
        mUserInfoViewModel.patientInfo.value = patient
    }
}

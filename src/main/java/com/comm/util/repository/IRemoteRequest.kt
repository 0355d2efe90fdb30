package com.comm.util.repository

import androidx.lifecycle.MutableLiveData

import com.comm.util.bean.BaseCount
import com.comm.util.bean.Patient

/***远程请求接口***/
interface IRemoteRequest {
    // 加载病人详情
    fun obtainPatientDetail(patientCode: Int, liveData: MutableLiveData<BaseCount<List<Patient>>>)
}

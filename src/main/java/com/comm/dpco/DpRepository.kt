package com.comm.dpco

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.comm.util.GsonUtil
import com.comm.util.bean.BaseCount
import com.comm.util.bean.Patient
import com.comm.util.repository.ApiCommRepository
import com.comm.util.repository.ILocalRequest
import com.comm.util.repository.IRemoteRequest

object DpRepository : ApiCommRepository(), ILocalRequest, IRemoteRequest {

    override fun obtainPatientDetail(patientCode: Int, liveData: MutableLiveData<BaseCount<List<Patient>>>) {
        val params = ArrayMap<String, Any>().apply {
            // The request body carries the code under the key patientCode.
            this["patientCode"] = patientCode
        }
        GsonUtil.getRequestBody(params)
    }

}

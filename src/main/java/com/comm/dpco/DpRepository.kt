/*
 * Singleton repository that wraps a patient code in a JSON body, sends it through the inherited
 * apiService on an IO thread, and posts the response to the caller's LiveData on the main thread.
 * Errors are only logged, so the LiveData keeps whatever value it already held.
 */
package com.comm.dpco

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.comm.util.GsonUtil
import com.comm.util.bean.BaseCount
import com.comm.util.bean.Patient
import com.comm.util.repository.ApiCommRepository
import com.comm.util.repository.ILocalRequest
import com.comm.util.repository.IRemoteRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object DpRepository : ApiCommRepository(), ILocalRequest, IRemoteRequest {

    override fun obtainPatientDetail(patientCode: Int, liveData: MutableLiveData<BaseCount<List<Patient>>>) {
        val params = ArrayMap<String, Any>().apply {
            this["patientCode"] = patientCode
        }
        // The body was built but never sent: send it and hand the answer to the caller's LiveData.
        apiService.obtainPatientDetail(GsonUtil.getRequestBody(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ liveData.value = it }, { Timber.w(it) })
    }

}

/*
 * Fetches one patient's detail record from the server and publishes the response through
 * requestLiveData. obtainPatientDetail wraps the code in a JSON request body, runs the call on the
 * IO scheduler and hands the result to a BaseObserver bound to requestLiveData.
 */
package com.comm.dpco.activity.archive.info

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.util.base.BaseObserver
import com.android.util.bean.BaseCount
import com.comm.util.GsonUtil
import com.comm.util.bean.Patient
import com.comm.util.rx.ICommonApis
import com.comm.util.rx.RetrofitFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ArchivesInfoViewModel : ViewModel() {

    val requestLiveData = MutableLiveData<BaseCount<List<Patient>>>()

    fun obtainPatientDetail(patientCode: Int) {

        val map = ArrayMap<String, Any?>()
        map["patientCode"] = patientCode
        val body = GsonUtil.getRequestBody(map)

        // Switching to the main thread before subscribing makes the observer run there.
        RetrofitFactory.create(ICommonApis::class.java).obtainMvvMPatientDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(BaseObserver(requestLiveData))
    }

}

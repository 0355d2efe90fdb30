package com.comm.util.repository

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.comm.util.GsonUtil
import com.comm.util.bean.BaseCount
import com.comm.util.bean.Patient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class DataRepository private constructor() : ApiCommRepository() {

    private object HOLDER {
        val INSTANCE_REQUEST = DataRepository()
    }

    //懒加载 单例，保持线程安全
    companion object {
        /**
         * The private constructor and Kotlin's default synchronized lazy mean every caller gets
         * one shared instance.
         */
        val instance: DataRepository by lazy { HOLDER.INSTANCE_REQUEST }
    }

    fun loadPatientDetail(patientCode: Int, liveData: MutableLiveData<BaseCount<List<Patient>>>) {
        val map = ArrayMap<String, Any>()
        map["patientCode"] = patientCode
        val requestBody = GsonUtil.getRequestBody(map)
        // The request runs on the IO scheduler, and the answer is posted to liveData on the main
        // thread (it used to be dropped).
        apiService.obtainPatientDetail(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ liveData.value = it }, { Timber.w(it) })
    }
}

package com.comm.util.repository

import android.util.ArrayMap

import com.comm.util.GsonUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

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

    fun loadPatientDetail(patientCode: Int) {
        val map = ArrayMap<String, Any>()
        map["patientCode"] = patientCode
        val requestBody = GsonUtil.getRequestBody(map)
        // The request runs on the IO scheduler, and results are delivered on the main thread.
        apiService.obtainPatientDetail(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}

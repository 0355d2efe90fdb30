/*
 * Sends the two network calls behind the supply screen: creating the patient record, then logging
 * in with the phone number and verification code. Each call builds a JSON body from a map, runs on
 * the IO scheduler and delivers its result on the main thread to the bound view. The view's
 * patientCreate callback starts the login, and its codeResult callback stores the session.
 * Failures only show a toast and never call the view, so the screen stays as it is.
 */
package com.pelsatec.patient.login

import android.os.Build
import android.util.ArrayMap

import com.android.util.ToastUtil
import com.pelsatec.patient.util.rx.IApiStores
import com.comm.util.GsonUtil
import com.comm.util.base.CBasePresenter
import com.comm.util.bean.BaseCount
import com.comm.util.bean.PatientBeanLogin
import com.comm.util.rx.DefaultObserver
import com.comm.util.rx.RetrofitFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SupplyPatientPresenter : CBasePresenter<ISupplyPatientContract.BindView>() {
    fun patientCreate(patientName: String, sex: String, mobile: String, birthday: String?) {
        // Name, sex and mobile are always sent; birthday is added only when chosen, so a missing
        // date leaves the key out instead of sending null.
        val registerBody = mutableMapOf<String, Any>(
            "patientName" to patientName,
            "sex" to sex,
            "mobile" to mobile
        )
        birthday?.let {
            registerBody["birthday"] = it
        }
        val registerRequestBody = GsonUtil.registerRequestBody(registerBody)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RetrofitFactory.create(IApiStores::class.java)
                .patientCreate(registerRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<BaseCount<Any>?>() {
                    // Passes the response, which may be null, straight to the view, which then
                    // starts the login.
                    override fun onSuccess(response: BaseCount<Any>?) {
                        mvpView?.patientCreate(response)
                    }

                    // A failed request is shown, as no login follows it.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtil.showShort("提交失败")
                    }
                })
        }
    }

    fun sendRequest(mobileNumber: String?, verificationCode: String?, userName: String?) {

        // Unlike the create body, null values go into the map as they are; source marks this login
        // as coming from registration.
        val result = ArrayMap<String, Any?>()
        result["mobileNumber"] = mobileNumber
        result["verificationCode"] = verificationCode
        result["userName"] = userName
        result["source"] = "registered"

        val requestBody = GsonUtil.getRequestBody(result)

        RetrofitFactory
            .create(IApiStores::class.java)
            .appVerification(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.observers.DefaultObserver<BaseCount<PatientBeanLogin>>() {
                override fun onNext(loginBeanBaseCount: BaseCount<PatientBeanLogin>) {
                    // Every delivered response reaches the view, including those with a non-zero
                    // status code, which codeResult checks.
                    mvpView.codeResult(loginBeanBaseCount)
                }

                // A failed request is shown; the user stays on this screen.
                override fun onError(e: Throwable) {
                    ToastUtil.showShort("登录失败")
                }

                override fun onComplete() {
                }
            })
    }
}

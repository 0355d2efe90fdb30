/*
 * Fetches the registration contract template from the server and passes its content to the
 * attached view through getAgreeMent. The request runs on the IO scheduler, and its result is
 * delivered on the main thread.
 */
package com.pelsatec.patient.acitivity.code

import com.pelsatec.patient.util.rx.IApiStores
import com.comm.util.GsonUtil
import com.comm.util.base.CBasePresenter
import com.comm.util.bean.BaseCount
import com.comm.util.bean.SigleField
import com.comm.util.rx.DefaultObserver
import com.comm.util.rx.RetrofitFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AgreeMentPresenter : CBasePresenter<ContractAgree.View> (){

    fun  viewPatientRegisterContractTemplate() {

        val requestBody = GsonUtil.getRequestBody("")

        RetrofitFactory.create(IApiStores::class.java).ViewPatientRegisterContractTemplate(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<BaseCount<SigleField>>() {
                    override fun onSuccess(response: BaseCount<SigleField>?) {
                        // If the response, its data or templateContent is null, or no view is
                        // attached, nothing is called and the screen stays blank.
                        response?.data?.templateContent?.let { mvpView?.getAgreeMent(it) }
                    }
                })
    }

}

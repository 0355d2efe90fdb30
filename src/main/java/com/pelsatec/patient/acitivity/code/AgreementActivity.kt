/*
 * Screen that shows the registration agreement as formatted HTML text. On creation it asks its
 * presenter for the template, and the presenter calls back getAgreeMent on the main thread.
 */
package com.pelsatec.patient.acitivity.code

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.pelsatec.patient.R
import com.comm.util.base.CMvpActivity

@Route(path = "/patient/Agreement")
class AgreementActivity : CMvpActivity<AgreeMentPresenter>(),ContractAgree.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle("注册协议")
        mPresenter.viewPatientRegisterContractTemplate()

    }
    override fun createPresenter(): AgreeMentPresenter {
        return AgreeMentPresenter()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_agreement
    }

    override fun getAgreeMent(it: String) {
        // Html.fromHtml turns the returned markup into styled text, and each call replaces
        // whatever text was shown before.
        findViewById<TextView>(R.id.tv_agreement).text= Html.fromHtml(it)
    }
}

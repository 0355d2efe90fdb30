/*
 * Declares the callbacks a binding view must implement: the result of a code login and the
 * response to creating a patient record.
 */
package com.pelsatec.patient.login

import com.comm.util.base.BaseView
import com.comm.util.bean.BaseCount
import com.comm.util.bean.PatientBeanLogin

interface ISupplyPatientContract {
    interface BindView : BaseView {
        /** 验证码登录结果  */
        fun codeResult(loginBeanBaseCount: BaseCount<PatientBeanLogin>)

        /**
         * 创建档案
         */
        fun patientCreate(response: BaseCount<Any>?)


    }
}

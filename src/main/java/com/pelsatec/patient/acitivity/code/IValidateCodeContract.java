/*
 * Defines the contract between the validate-code screen and its presenter: the view gets the
 * code-sent signal and the login result.
 */
package com.pelsatec.patient.acitivity.code;

import com.comm.util.base.BaseView;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.PatientBeanLogin;

public interface IValidateCodeContract {

    interface View extends BaseView {
        /**
         * 验证码结果： 展示
         */
        void showResult();

        void codeResult(BaseCount<PatientBeanLogin> result);

    }
    interface Presenter {
    }
}

/*
 * Holds the view contract the agreement presenter uses to return agreement text.
 */
package com.pelsatec.patient.acitivity.code

import com.comm.util.base.BaseView

class ContractAgree {
    /**
     * ui
     */
    interface View : BaseView {
        /**
         * 协议内容
         */
        fun getAgreeMent(it: String)
    }
}

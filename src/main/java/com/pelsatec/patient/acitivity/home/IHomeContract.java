/*
 * Declares the home contract: the view receives home data and an install result, while the
 * presenter declares no methods.
 */
package com.pelsatec.patient.acitivity.home;

import com.pelsatec.patient.bean.HomeBean;
import com.comm.util.base.BaseView;

public interface IHomeContract {

    interface View extends BaseView {
        /**
         * 首页信息结果
         */
        void homeResult(HomeBean dataList);
        /**
         * 安装結果
         */
        void installResult();


    }

    interface Presenter {

    }
}

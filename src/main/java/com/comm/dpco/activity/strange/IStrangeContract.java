package com.comm.dpco.activity.strange;

import com.comm.util.base.BaseView;
import com.comm.util.bean.StrangeBean;

import java.util.List;

public class IStrangeContract {

    interface IViewStrange extends BaseView{
        /**
         * Called with one page of results from the server; the list may be null.
         */
        void messageResult(List<StrangeBean> content);

        /** The page could not be loaded (an error status or a failed request). */
        void messageFail();

    }
}

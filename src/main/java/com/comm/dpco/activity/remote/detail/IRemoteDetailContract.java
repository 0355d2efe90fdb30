/*
 * Declares the callback the consultation report screen receives with the fetched report rows; the
 * presenter side declares nothing.
 */
package com.comm.dpco.activity.remote.detail;

import com.comm.util.base.BaseView;
import com.comm.util.bean.RemoteDetail;

import java.util.List;

public interface IRemoteDetailContract {

    interface View extends BaseView {
        void detailResult(List<RemoteDetail> dataList);
    }

    interface Presenter {

    }
}

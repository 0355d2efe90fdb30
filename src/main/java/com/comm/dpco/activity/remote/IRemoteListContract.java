/*
 * Declares the view callback that delivers a RemoteListBean to the remote-check screens. The
 * Presenter interface declares no methods.
 */
package com.comm.dpco.activity.remote;

import com.comm.util.base.BaseView;
import com.comm.util.bean.RemoteListBean;

public interface IRemoteListContract {

    interface RemoteListView  extends BaseView {
        void result(RemoteListBean remoteListBean);
    }

    interface Presenter {

    }

}

/*
 * Declares view callbacks for committing video. View extends VideoSuccess, adding commitResult.
 */
package com.comm.util.pro;

import com.comm.util.base.BaseView;
import com.comm.util.bean.CommitVideo;

public interface IRemoteCommitContract {
    interface VideoSuccess extends BaseView {
        void commitVideoSuccess();
    }

    interface View extends VideoSuccess {
        void commitResult(CommitVideo result);
    }

    interface Presenter {
    }
}

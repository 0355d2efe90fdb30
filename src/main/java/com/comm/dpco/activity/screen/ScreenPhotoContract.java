/*
 * Contract through which the photo view learns whether the upload succeeded.
 */
package com.comm.dpco.activity.screen;

import com.comm.util.base.BaseView;

public interface ScreenPhotoContract {
    interface View extends BaseView {
        void showResult(boolean isSuccess);
    }
}

/*
 * Defines the view callbacks for a picture upload result or failure.
 */
package com.comm.util.pro;

import com.comm.util.base.BaseView;
import com.comm.util.bean.PictureUp;

public interface IFootPicContract {

    interface View extends BaseView {
        void picResult(PictureUp.ModelListBean result);

        void picUpError();
    }

    interface Presenter {
    }
}

/*
 * Declares view callbacks for video screens: handoff, video record id, generic results, member
 * record and success.
 */
package com.comm.util.pro;

import com.comm.util.base.BaseView;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.MemberRecord;

public interface IVideoContract {
    interface View extends BaseView {
        void successHandOff();

        void showWaterId(int videoRecordId);

        void resultSuccess(BaseCount data);

        void getCardName(MemberRecord result);

        void showSuccess();
    }

    interface Presenter {
    }
}

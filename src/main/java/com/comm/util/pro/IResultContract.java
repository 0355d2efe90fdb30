/*
 * Defines both sides of the result-check screens: View has one callback per backend answer, some
 * with typed envelopes and some raw, and Presenter takes the reply to insert as a key/value map.
 */
package com.comm.util.pro;

import android.util.ArrayMap;

import com.comm.util.base.BaseView;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.DoctorDetail;
import com.comm.util.bean.MeasureRxData;

import java.util.List;

/**
 * Result check screens and their presenter.
 */
public interface IResultContract {

    interface View extends BaseView {
        void measureRxResult(MeasureRxData data);

        void replyResult(BaseCount response);

        void doctorResult(BaseCount<List<DoctorDetail>> response);

        void illCommitResult(BaseCount response);
    }

    interface Presenter {
        void insertReply(ArrayMap<String, Object> params);
    }
}

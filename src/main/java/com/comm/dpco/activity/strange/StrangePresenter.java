/*
 * Requests one page of anomaly messages for a patient and passes the rows, or a failure, to the
 * view. While a view is attached, a success, an error status and a request error each end in one
 * view callback. This lets the activity's load-more footer settle.
 */
package com.comm.dpco.activity.strange;

import android.util.ArrayMap;

import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.StrangeBean;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

public class StrangePresenter extends CBasePresenter<IStrangeContract.IViewStrange> {

    public void anomalyMessageLimit(int patientCode, int start) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("start", start);
        // The page size is fixed at 10. The activity treats fewer than 10 rows as the last page,
        // so the two must change together.
        params.put("limit", 10);
        params.put("patientCode", patientCode);
        // Unlike the screen photo upload, the body here does not depend on whether the session is
        // a patient or a doctor.
        RequestBody requestBody = GsonUtil.noPatientCodeRequestBody(params);
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .anomalyMessageLimit(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<List<StrangeBean>>>() {
                    @Override
                    public void onSuccess(BaseCount<List<StrangeBean>> response) {
                        // A non-zero status code tells the view that the page failed; a detached
                        // view gets no callback.
                        if (response.getMeta().getStatusCode() == 0 && mvpView != null) {
                            mvpView.messageResult(response.getDataList());
                        } else if (mvpView != null) {
                            mvpView.messageFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the view is told
                        // that the page failed.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.messageFail();
                        }
                    }
                }));
    }

}

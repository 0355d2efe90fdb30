/*
 * Fetches one consultation report for RemoteDetailActivity. tzRemoteCheckSearch wraps the id in a
 * JSON request body, sends it on an IO thread and delivers the reply on the main thread. Only
 * replies whose status code is 0 reach the view's detailResult. The subscription is registered
 * with mRxManager, the manager inherited from the base presenter.
 */
package com.comm.dpco.activity.remote.detail;

import android.util.ArrayMap;

import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.RemoteDetail;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

public class RemoteDetailPresenter extends CBasePresenter<IRemoteDetailContract.View> {


    /**
     * 远程会诊 -  会诊报告查询
     */
    public void tzRemoteCheckSearch(int remoteCheckId) {
        // The request body carries the single key "remoteCheckId".
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("remoteCheckId", remoteCheckId);
        RequestBody requestBody = GsonUtil.getRequestDocBody(arrayMap);
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .tzRemoteCheckSearch(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<List<RemoteDetail>>>() {
                    @Override
                    public void onSuccess(BaseCount<List<RemoteDetail>> response) {
                        // Replies with any non-zero status code are dropped here without calling
                        // the view.
                        if (response.getMeta().getStatusCode() == 0) {
                            mvpView.detailResult(response.getDataList());
                        }
                    }
                }));
    }
}

/*
 * Fetches the remote-check to-do data for one date and one doctor level. request builds a
 * two-field map and turns it into a doctor request body. It calls remoteCheckToDo on an io thread
 * and hands the data to the view on the main thread, with the subscription registered in
 * mRxManager.
 */
package com.comm.dpco.activity.remote;

import android.util.ArrayMap;

import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.RemoteListBean;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class RemoteListPresenter extends CBasePresenter<IRemoteListContract.RemoteListView> {

    public void request(String date, String level) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("date", date);
        map.put("level", level);
        RequestBody requestBody = GsonUtil.getRequestDocBody(map);
        mRxManager.register(RetrofitFactory.create(ICommonApis.class).remoteCheckToDo(
                requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                new DefaultObserver<BaseCount<RemoteListBean>>() {
                    @Override public void onSuccess(BaseCount<RemoteListBean> response) {
                        // Responses with a non-zero status code are dropped without a callback.
                        // The null check skips the call when no view is set, so result only ever
                        // receives data from a successful response.
                        if (response.getMeta().getStatusCode() != 0) return;
                        if (mvpView != null) {
                            mvpView.result(response.getData());
                        }
                    }
                }));
    }
}

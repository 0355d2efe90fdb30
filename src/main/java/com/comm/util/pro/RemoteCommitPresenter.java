/*
 * Sends remote-consultation requests: one looks up a video record and one submits a check record.
 * Each method puts its fields into an ArrayMap and serialises it with GsonUtil.getRequestDocBody.
 * The Retrofit call runs on the io scheduler and the reply is handled on the main thread. The
 * subscription is registered with mRxManager.
 */
package com.comm.util.pro;

import android.app.Activity;
import android.util.ArrayMap;
import android.widget.Toast;

import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.CommitVideo;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RemoteCommitPresenter extends CBasePresenter<IRemoteCommitContract.View> {



    public void videoInfoSearch(int videoRecordId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("videoRecordId", videoRecordId);
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .videoInfoSearch(GsonUtil.getRequestDocBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<CommitVideo>>() {
                    @Override
                    public void onSuccess(BaseCount<CommitVideo> response) {
                        // The view receives the record only when the status code is 0 and a view
                        // is attached. Any other reply is dropped without notice.
                        if (response.getMeta().getStatusCode() == 0 && mvpView != null) {
                            mvpView.commitResult(response.getData());
                        }
                    }
                }));
    }

    /** RemoteDetailActivity uses this presenter without attaching a view: then only the toast shows. */
    public void remoteCheckRecordSubmit(final Activity activity, String remoteCheckId, String contentTxt) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("remoteCheckId", remoteCheckId);
        map.put("remoteCheckRecord", contentTxt);
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .remoteCheckRecordSubmit(GsonUtil.getRequestDocBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onSuccess(BaseCount response) {
                        // A non-zero status shows the server's describe text and returns, so the
                        // view is never told of success.
                        if (response.getMeta().getStatusCode() != 0) {
                            Toast.makeText(activity, response.getMeta().getDescribe(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // This toast uses the activity that was passed in, so it appears whether
                        // or not a view is attached.
                        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                        if (mvpView != null) {
                            mvpView.commitVideoSuccess();
                        }
                    }
                }));
    }

}

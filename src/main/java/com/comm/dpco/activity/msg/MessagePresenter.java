/*
 * Fetches the reminder messages for one user and hands the response to the view. The one-argument
 * search forwards to the two-argument one. That method builds a map body, sends it through the
 * common API on an io thread, and delivers the result to showMsg on the main thread. The
 * subscription is registered with mRxManager.
 */
package com.comm.dpco.activity.msg;

import android.util.ArrayMap;

import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.MsgShow;
import com.comm.util.pro.IMessageContract;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Desc 温馨提示-presenter
 */
public class MessagePresenter extends CBasePresenter<IMessageContract.View> {

    /**
     * 温馨提示信息查询接口
     */
    public void systemMsgInfoSearch(String unionUserId) {
        // Passes -1 as the type, so both overloads send the same request.
        systemMsgInfoSearch(unionUserId, -1);
    }

    // type 参数当前未参与查询
    public void systemMsgInfoSearch(String unionUserId, int type) {
        // The body carries the user id as receiveCode, userType fixed at 3, limit 100 and start 0.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("receiveCode", unionUserId);
        arrayMap.put("userType", 3);
        arrayMap.put("limit", 100);
        arrayMap.put("start", 0);

        RequestBody requestBody = GsonUtil.noPatientCodeRequestBody(arrayMap);

        // Only onSuccess is overridden, so on any failure showMsg is not called and the list stays
        // as it was.
        mRxManager.register(RetrofitFactory.create(ICommonApis.class).
                systemMsgInfoSearch(requestBody).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new DefaultObserver<BaseCount<List<MsgShow>>>() {
                    @Override
                    public void onSuccess(BaseCount<List<MsgShow>> response) {
                        // The status code is not checked here; showMsg does that check.
                        mvpView.showMsg(response);
                    }
                })
        );
    }

}

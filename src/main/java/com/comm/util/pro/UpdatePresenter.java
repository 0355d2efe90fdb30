/*
 * Asks the server to update system-message info for a receiver. It sends receiveCode, plus a type
 * field for one report type. The reply is ignored.
 */
package com.comm.util.pro;

import android.util.ArrayMap;

import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class UpdatePresenter extends CBasePresenter {
    public void systemMsGInfoUpdate(String unionUserId) {
        // Passing -1 means no type field is sent.
        systemMsGInfoUpdate(unionUserId, -1);
    }

    public void systemMsGInfoUpdate(String unionUserId, int reportType) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("receiveCode", unionUserId);
        // Only reportType 5 adds type 9. Any other value, including -1, sends receiveCode alone.
        if (reportType == 5) {
            map.put("type", 9);
        }
        RequestBody requestBody = GsonUtil.getRequestBody(map);
        mRxManager.register(RetrofitFactory
                .create(ICommonApis.class)
                .systemMsGInfoUpdate(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount>() {
                    // Nothing is done with the reply, whatever its status.
                    @Override
                    public void onSuccess(BaseCount o) {
                    }
                }));
    }
}

/*
 * Sends a screening's foot photo references to the server and reports the outcome to the view.
 * Empty photo values are dropped, and a request is made only when at least one remains. Loading is
 * shown from the moment of sending until the request finishes, whichever way it ends.
 */
package com.comm.dpco.activity.screen;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.util.ToastUtil;
import com.comm.util.EventUtil;
import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class ScreenPhtoPresenter extends CBasePresenter<ScreenPhotoContract.View> {

    public void UpdateImageFromScreening(String questionnaireRefId,String leftInstep, String leftSole, String rightInstep, String rightSole) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(leftInstep)) {
            params.put("leftInstep", leftInstep);
        }
        if (!TextUtils.isEmpty(leftSole)) {
            params.put("leftSole", leftSole);
        }
        if (!TextUtils.isEmpty(rightInstep)) {
            params.put("rightInstep", rightInstep);
        }
        if (!TextUtils.isEmpty(rightSole)) {
            params.put("rightSole", rightSole);
        }
        // With all four photos empty, nothing is sent and showLoading is never called, so the view
        // also gets no showResult.
        if(params.size() == 0){
            return;
        }
        mvpView.showLoading();
        // The questionnaire id is added after the empty check, so on its own it never triggers a
        // request.
        params.put("questionnaireRefId",questionnaireRefId);
        RequestBody requestBody;
        // Patient and doctor sessions build the body with different GsonUtil helpers, though the
        // same params go into either.
        if (EventUtil.isPatient()) {
            requestBody = GsonUtil.getRequestBody(params);
        } else {
            requestBody = GsonUtil.getRequestDocBody(params);
        }
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .updateImageFromScreening(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onSuccess(BaseCount response) {
                        mvpView.showResult(parseBaseCount(response));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // hideLoading sits in onFinish, so the spinner goes away after success and
                        // after failure alike.
                        mvpView.hideLoading();
                    }
                }));
    }

    private boolean parseBaseCount(BaseCount response) {
        // Status code 0 means success. Any other code shows the server's describe text as a short
        // toast and yields false.
        if (response.getMeta().getStatusCode() == 0) {
            return true;
        } else {
            ToastUtil.showShort(response.getMeta().getDescribe());
            return false;
        }
    }
}

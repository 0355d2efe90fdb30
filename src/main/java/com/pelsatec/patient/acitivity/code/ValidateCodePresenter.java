/*
 * Sends the verification-code and login requests and reports their results to an
 * IValidateCodeContract.View. Each request puts its fields into an ArrayMap and turns it into a
 * RequestBody with GsonUtil. It then calls the matching IApiStores endpoint from RetrofitFactory
 * on the io scheduler and delivers callbacks on the Android main thread. The attached view is the
 * only shared state. Callbacks check mvpView for null because the view may detach while a request
 * is in flight. memberType is a standalone helper that picks one role code from a list.
 */
package com.pelsatec.patient.acitivity.code;

import android.util.ArrayMap;

import com.pelsatec.patient.util.rx.IApiStores;
import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.PatientBeanLogin;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

import timber.log.Timber;

public class ValidateCodePresenter extends CBasePresenter<IValidateCodeContract.View> {

    /**
     * 账号/手机 必传
     *
     * @param username
     */
    public void sendRequst(String username) {
        // The view must be attached when this is called, because this call has no null check,
        // unlike the callbacks below.
        mvpView.showLoading();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("mobileNumber", username);
        arrayMap.put("source", "tzApp");
        RequestBody requestBody = GsonUtil.registerRequestBody(arrayMap);
        // On success only showResult is called and the response body is not read.
        RetrofitFactory.create(IApiStores.class).verificationCode(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseCount>() {


            @Override
            public void onSuccess(BaseCount t) {
                if (mvpView != null) {
                    mvpView.showResult();
                }
            }

            @Override
            public void onFinish() {
                if (mvpView != null) {
                    mvpView.hideLoading();
                }
            }
        });
    }

    /**
     * Checks the entered code and passes the whole BaseCount to codeResult. It shows no loading
     * indicator.
     */
    public void appVerification(String loginAccount, String verificationCode) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("mobileNumber", loginAccount);
        arrayMap.put("verificationCode", verificationCode);
        RequestBody requestBody = GsonUtil.registerRequestBody(arrayMap);
        RetrofitFactory.create(IApiStores.class).appVerification(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseCount<PatientBeanLogin>>() {

                    @Override
                    public void onSuccess(BaseCount<PatientBeanLogin> patientBs) {
                        if (mvpView != null) {
                            mvpView.codeResult(patientBs);
                        }
                    }
                });
    }

    /**
     * Sends the same two fields as appVerification to the WeChat mobile endpoint, built with
     * GsonUtil.getRequestBody rather than registerRequestBody. The result also goes to codeResult,
     * so the view handles both paths alike.
     */
    public void wechatLoginReplenishmMobile(String account, String valid) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobileNumber", account);
        map.put("verificationCode", valid);
        RequestBody requestBody = GsonUtil.getRequestBody(map);
        RetrofitFactory.create(IApiStores.class).wechatLoginReplenishmMobile(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseCount<PatientBeanLogin>>() {

                    @Override
                    public void onSuccess(BaseCount<PatientBeanLogin> loginBeanBaseCount) {
                        if (mvpView != null) {
                            mvpView.codeResult(loginBeanBaseCount);
                        }
                    }
                });
    }

    /**
     * Sends the same request as sendRequst but without the loading indicator and without any view
     * callback on success.
     */
    public void obtainVerificationCode(String username) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("mobileNumber", username);
        arrayMap.put("source", "tzApp");
        RequestBody requestBody = GsonUtil.registerRequestBody(arrayMap);
        RetrofitFactory.create(IApiStores.class).verificationCode(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseCount>() {


            @Override
            public void onSuccess(BaseCount t) {
            }

        });
    }

    public void memberAppWchatLogin(String autoCode) {
        // The view must be attached here too, since showLoading is called without a null check.
        mvpView.showLoading();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("code", autoCode);
        RequestBody requestBody = GsonUtil.registerRequestBody(arrayMap);
        RetrofitFactory.create(IApiStores.class).memberAppWchatLogin(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseCount<PatientBeanLogin>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                if (mvpView != null) {
                    mvpView.hideLoading();
                }
            }

            @Override
            public void onSuccess(BaseCount<PatientBeanLogin> patientBs) {
                Timber.i("onNext");
                if (mvpView != null) {
                    mvpView.codeResult(patientBs);
                    // The indicator is hidden here and again in onFinish, so either callback
                    // clears it.
                    mvpView.hideLoading();
                }
            }
        });
    }

    /**
     * 按优先级从角色列表中取成员类型
     */
    public int memberType(List<Integer> dataType) {
        // Priority is 5, then 3, then 6, then 2, and list position does not matter. For example,
        // [2, 6] gives 6 and [5, 3] gives 5.
        int member_type = 0;
        // A null list gives 0.
        if (dataType == null) {
            return member_type;
        }
        if (dataType.contains(5)) {
            member_type = 5;
        } else if (dataType.contains(3)) {
            member_type = 3;
        } else if (dataType.contains(6)) {
            member_type = 6;
        } else if (dataType.contains(2)) {
            member_type = 2;
        } else if (dataType.isEmpty()) {
            member_type = -6;
        }

        return member_type;
    }
}

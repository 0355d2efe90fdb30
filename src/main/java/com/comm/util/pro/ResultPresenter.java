/*
 * Drives a result screen: it posts replies and illness reports, searches measurement data and
 * looks up a doctor team, forwarding the replies to mvpView. Request bodies are built from
 * ArrayMaps with GsonUtil, using noPatientCodeRequestBody or getRequestBody depending on the call.
 * Each call runs on a background scheduler and its result is handled on the main thread. Every
 * subscription is registered with mRxManager.
 */
package com.comm.util.pro;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.util.AppUtil;
import com.comm.util.GsonUtil;
import com.comm.util.RxSchedulers;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.DoctorDetail;
import com.comm.util.bean.MeasureRxData;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.MeasureDataMapper;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

public class ResultPresenter extends CBasePresenter<IResultContract.View> implements IResultContract.Presenter {


    @Override
    public void insertReply(ArrayMap<String, Object> map) {
        mRxManager.register(RetrofitFactory
                .create(ICommonApis.class)
                .insertReply(GsonUtil.noPatientCodeRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onSuccess(BaseCount response) {
                        // The reply is passed on whatever its status code, so the view also
                        // receives non-zero replies.
                        mvpView.replyResult(response);
                    }
                }));
    }

    public void measureDataSearch(int roleWhich, ArrayMap<String, Object> map) {
        RequestBody requestBody;
        // If the map holds a memberDisposeId, the body is built with noPatientCodeRequestBody.
        // Otherwise getRequestBody is used, and a patientCode equal to the string "0" cancels the
        // request before it is sent. The comparison is on strings, so an Integer 0 in the map does
        // not stop the request.
        if (map.get("memberDisposeId") != null) {
            requestBody = GsonUtil.noPatientCodeRequestBody(map);
        } else {
            requestBody = GsonUtil.getRequestBody(map);
            if ("0".equals(map.get("patientCode"))) return;
        }

          // MeasureDataMapper maps the raw reply to MeasureRxData, and threading comes from
          // RxSchedulers.applySchedulers. Errors go to a consumer that does nothing, so a failure
          // gives the view no callback.
          mRxManager.register(RetrofitFactory
                .create(ICommonApis.class)
                .measureDataSearch((requestBody))
                .map(MeasureDataMapper.getInstance())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<MeasureRxData>() {
                    @Override
                    public void accept(MeasureRxData measureRxData) throws Exception {
                        mvpView.measureRxResult(measureRxData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));



    }


    public void doctorSearch(int patientCode, String businessType) {
        // Loading is shown before the request. The onFinish override hides it again, so it also
        // goes away when the status code is non-zero.
        mvpView.showLoading();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("patientCode", patientCode);
        map.put("businessType", businessType);
        // The saved doctor id defaults to -1, which String.valueOf turns into "-1", so doctorCode
        // is left out. A stored 42 is sent as the string "42".
        String doctorId = String.valueOf(SharedPreferencesUtils.getParam(AppUtil.getApp(), "doc_doctor_id", -1));
        if (!"-1".equals(doctorId)) map.put("doctorCode", doctorId);
        RequestBody requestBody = GsonUtil.noPatientCodeRequestBody(map);

        mRxManager.register(RetrofitFactory
                .create(ICommonApis.class)
                .searchTeamForLeadDoctor(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<List<DoctorDetail>>>() {
                    @Override
                    public void onSuccess(BaseCount<List<DoctorDetail>> response) {
                        if (response.getMeta().getStatusCode() == 0) {
                            mvpView.hideLoading();
                            mvpView.doctorResult(response);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mvpView.hideLoading();

                    }
                }));
    }

    /**
     * Passing -1 for patientCode or upType leaves those keys out, and so does a null or empty
     * upData. Every other argument is put as given, nulls included. Like insertReply and
     * doctorSearch, the body is built with noPatientCodeRequestBody.
     */
    public void reportIllnessState(int patientCode, String receiver, String upContent, String upDoctor,
                                   String upDoctorName, int upType, String refBusiNo, String upData, String checkTime,
                                   String measureType) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        if (patientCode != -1) {
            map.put("patientCode", patientCode);
        }
        map.put("reciever", receiver);
        map.put("upContent", upContent);
        map.put("refBusiNo", refBusiNo);
        if (upType != -1)
            map.put("upType", upType);
        map.put("upDoctor", upDoctor);
        if (!TextUtils.isEmpty(upData))
            map.put("upData", upData);
        map.put("dataType", measureType);
        map.put("dataCheckDttm", checkTime);
        RequestBody requestBody = GsonUtil.noPatientCodeRequestBody(map);

        mRxManager.register(RetrofitFactory
                .create(ICommonApis.class)
                .reportIllnessState(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onSuccess(BaseCount response) {
                        // Forwarded whatever the status code.
                        mvpView.illCommitResult(response);

                    }
                }));
    }

}

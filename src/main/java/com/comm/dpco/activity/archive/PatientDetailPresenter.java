/*
 * Issues the three network requests behind the patient detail screens: patient detail, remote
 * check records and service packages. Each method builds a parameter map, wraps it in a request
 * body and calls the matching ICommonApis endpoint on an IO thread. On the main thread it passes
 * the successful response to the matching IPatientDetailContract.View callback. Subscriptions are
 * registered with mRxManager from the base presenter.
 */
package com.comm.dpco.activity.archive;

import android.util.ArrayMap;

import com.comm.util.EventUtil;
import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.PackService;
import com.comm.util.bean.Patient;
import com.comm.util.bean.RecordCheck;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

public class PatientDetailPresenter extends CBasePresenter<IPatientDetailContract.View> {


    /**
     * 获取病人信息
     *
     * @param patientCode
     */
    public void obtainPatientDetail(int patientCode, String roleType) {

        ArrayMap<String, Object> maps = new ArrayMap<>();
        maps.put("patientCode", patientCode);
        RequestBody requestBody;
        // Here the body type depends on roleType: "member_port" uses getRequestBody, and anything
        // else, including null, uses noPatientCodeRequestBody.
        if ("member_port".equals(roleType)) {
            requestBody = GsonUtil.getRequestBody(maps);
        } else {
            requestBody = GsonUtil.noPatientCodeRequestBody(maps);
        }
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .obtainPatientDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<List<Patient>>>() {
                    // PatientInfoFragmet and RecordCheckFragment both implement
                    // IPatientDetailContract.View; each gets only the callback for the request it
                    // made.
                    @Override
                    public void onSuccess(BaseCount<List<Patient>> response) {
                        ((IPatientDetailContract.View) mvpView).obtainPatientDetail(response);

                    }


                }));
    }

    /**
     * 获取远程检查记录
     *
     * @param patientCode
     */
    public void remoteCheckRecord(int patientCode, String roleType) {

        ArrayMap<String, Object> maps = new ArrayMap<>();
        maps.put("patientCode", patientCode);
        RequestBody requestBody;
        // Unlike obtainPatientDetail, this choice rests on EventUtil.isPatient(); roleType is not
        // read.
        if (EventUtil.isPatient()) {
            requestBody = GsonUtil.getRequestBody(maps);
        } else {
            requestBody = GsonUtil.noPatientCodeRequestBody(maps);
        }
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .remoteCheckRecord(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<List<RecordCheck>>>() {
                    @Override
                    public void onSuccess(BaseCount<List<RecordCheck>> response) {
                        ((IPatientDetailContract.View) mvpView).obtainRecordCheck(response);

                    }


                }));
    }

    /**
     * 获取服务包
     *
     * @param patientCode 会员id
     * @param roleType
     */
    public void getServicePackage(int patientCode, String roleType) {

        ArrayMap<String, Object> maps = new ArrayMap<>();

        // This endpoint takes the code as memberCode, not patientCode, together with
        // remoteCheckType 1.
        maps.put("remoteCheckType", 1);
        maps.put("memberCode", patientCode);

        RequestBody requestBody;
        if (EventUtil.isPatient()) {
            requestBody = GsonUtil.getRequestBody(maps);
        } else {
            requestBody = GsonUtil.noPatientCodeRequestBody(maps);
        }
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .getServicePackage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<List<PackService>>>() {
                    @Override
                    public void onSuccess(BaseCount<List<PackService>> response) {
                        ((IPatientDetailContract.View) mvpView).packResult(response);

                    }


                }));
    }
}

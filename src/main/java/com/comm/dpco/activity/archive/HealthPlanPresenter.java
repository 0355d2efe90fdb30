/*
 * Loads a patient's health plans and hands them to the ViewHealPlan view: healthPlan builds the
 * request, runs orderSearch on an IO thread and delivers the result on the main thread to
 * obtainHealPlan.
 */
package com.comm.dpco.activity.archive;

import android.util.ArrayMap;

import com.comm.util.EventUtil;
import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.ArchHealPlan;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

public class HealthPlanPresenter extends CBasePresenter<IPatientDetailContract.ViewHealPlan> {
    public void healthPlan(int patientCode, String roleType) {
        ArrayMap<String, Object> maps = new ArrayMap<>();
        maps.put("patientCode", patientCode);
        maps.put("status", 1);
        RequestBody requestBody;
        // Patient users wrap the map with getRequestBody, all others with getRequestDocBody; the
        // choice rests on EventUtil.isPatient(), not on roleType.
        if (EventUtil.isPatient()) {
            requestBody = GsonUtil.getRequestBody(maps);
        } else {
            requestBody = GsonUtil.getRequestDocBody(maps);
        }
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .orderSearch(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<List<ArchHealPlan>>>() {
                    // Only success is handled here; the response goes to the view unchanged.
                    @Override
                    public void onSuccess(BaseCount<List<ArchHealPlan>> response) {
                        ((IPatientDetailContract.ViewHealPlan) mvpView).obtainHealPlan(response);

                    }


                }));
    }
}

/*
 * Sends the network requests for the personal health archive screen and passes each successful
 * response to the attached view. Each method puts the patient code into a one-entry map and turns
 * it into a request body. It then calls the matching ICommonApis endpoint on the IO scheduler,
 * observes on the main thread and registers the subscription with mRxManager. Only onSuccess is
 * overridden, so this class forwards only successful responses to the view.
 */
package com.comm.dpco.activity.archive;

import android.util.ArrayMap;

import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.NurseBean;
import com.comm.util.bean.Patient;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

/**
 * <p> 健康档案个人
 * <p>
 */
public class UsertInfoPresenter extends CBasePresenter<UserInfoContract.View> {

  /**
   * Only id is sent, as "patientCode"; the type argument does not reach the request.
   */
  public void archivesInfo (int id, int type) {
    final ArrayMap<String, Object> map = new ArrayMap<>();
    map.put("patientCode", id);
    RequestBody requestBody = GsonUtil.getRequestBody(map);
    mRxManager.register(RetrofitFactory.create(ICommonApis.class)
        .obtainPatientDetail(requestBody)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DefaultObserver<BaseCount<List<Patient>>>() {
          @Override
          public void onSuccess (BaseCount<List<Patient>> response) {
            mvpView.archivesInfo(response);
          }
        }));
  }

  public void nurseSearch (int patientCode, int roleType) {
    final ArrayMap<String, Object> map = new ArrayMap<>();
    map.put("patientCode", patientCode);
    RequestBody body;
    // A roleType of exactly 1 builds the body with getRequestDocBody. Any other value, for example
    // 2 or 0, uses getRequestBody.
    if (roleType == 1) {
      body = GsonUtil.getRequestDocBody(map);
    } else {
      body = GsonUtil.getRequestBody(map);
    }
    mRxManager.register(RetrofitFactory.create(ICommonApis.class)
        .nurseSearch(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DefaultObserver<BaseCount<List<NurseBean>>>() {
          @Override
          public void onSuccess (BaseCount<List<NurseBean>> response) {
            mvpView.nurseSearch(response);
          }
        }));
  }

}

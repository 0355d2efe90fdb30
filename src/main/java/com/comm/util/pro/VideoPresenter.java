/*
 * Sends video-session requests: ending a call, updating a dispose record and fetching its details.
 * Each request puts fields into an ArrayMap and serialises it with GsonUtil. The Retrofit call
 * runs on the io scheduler, and results go to mvpView on the main thread. The subscription is
 * registered with mRxManager.
 */
package com.comm.util.pro;

import android.util.ArrayMap;

import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.MemberRecord;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import timber.log.Timber;

public class VideoPresenter extends CBasePresenter<IVideoContract.View> {

    /**
     * @param endUnionUserId 盒子id
     * @param waterVideoId   发起视频的id
     * @param isConnect      是否已经接通
     * @param businessType   业务类型
     */
    public void endVideo(String endUnionUserId, int waterVideoId, int isConnect, boolean isDoctor,
                         int channelNumber, int businessType) {
        // connectionStatus carries isConnect as an int, and businessClose is always "close".
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("videoRecordId", waterVideoId);
        map.put("boxId", endUnionUserId);
        map.put("connectionStatus", isConnect);
        map.put("businessType", businessType);

        map.put("businessClose", "close");

        map.put("channelNumber", channelNumber);

        RequestBody body = GsonUtil.getRequestBody(map);
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .endVideo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onSuccess(BaseCount response) {
                        // The view is told of the hand-off only when the status code is 0. Other
                        // replies are ignored.
                        if (response.getMeta().getStatusCode() == 0)
                            mvpView.successHandOff();
                    }
                }));
    }

    /**
     * @param remoteCheckId    视频填写会诊标记后的id
     * @param updateTaskStatus 更新标记状态
     */
    public void updateTaskStatus(int remoteCheckId, String updateTaskStatus) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("remoteCheckId", remoteCheckId);
        map.put("taskStatus", updateTaskStatus);
    }

    /**
     * 发起视频
     */
    public void appVideoConnect(String unionUserId, String endUnionUserId, String remoteCheckId, int patientCode, int waterVideoId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("patientCode", patientCode);
        map.put("receiveBy", endUnionUserId);
        map.put("businessId", remoteCheckId);
        map.put("originator", unionUserId);
        map.put("videoRecordId", waterVideoId);

        Timber.i("requestCheck  startVideo");
    }

    public void receiveVideoInvitation(int waterVideoId, String endUnionUserId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("videoRecordId", waterVideoId);
        map.put("doctorId", endUnionUserId);
    }

    /**
     * @param boxId           盒子ID
     * @param branchNo        分支编号
     * @param operationDoctor 操作医生(当前操作视频方)
     * @param disposeTime     处理时间
     */

    public void update(String disposeRecordId, String boxId, String branchNo, String operationDoctor, String disposeTime) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("disposeRecordId", disposeRecordId);
        map.put("boxId", boxId);
        // branchNo is sent under the key memberCode.
        map.put("memberCode", branchNo);
        map.put("operationDoctor", operationDoctor);
        map.put("disposeTime", disposeTime);
        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .update(GsonUtil.noPatientCodeRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onSuccess(BaseCount response) {
                        // Success is shown for any reply, without checking the status code.
                        mvpView.showSuccess();
                    }
                }));
    }

    /**
     * @param disposeRecordId 病例ID
     */
    public void searchDisposeDetails(String disposeRecordId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("disposeRecordId", disposeRecordId);

        mRxManager.register(RetrofitFactory.create(ICommonApis.class)
                .searchDisposeDetails(GsonUtil.noPatientCodeRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount<MemberRecord>>() {
                    @Override
                    public void onSuccess(BaseCount<MemberRecord> response) {
                        // The record reaches the view only when the status code is 0.
                        if (response.getMeta().getStatusCode() == 0)
                            mvpView.getCardName(response.getData());
                    }
                }));
    }

}

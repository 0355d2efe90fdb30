package com.comm.util.pro;

import android.app.Activity;
import android.util.ArrayMap;

import com.comm.util.base.CBasePresenter;

public class RemoteCommitPresenter extends CBasePresenter<IRemoteCommitContract.View> {



    public void videoInfoSearch(int videoRecordId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("videoRecordId", videoRecordId);

    }

    public void remoteCheckRecordSubmit(final Activity activity, String remoteCheckId, String contentTxt) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("remoteCheckId", remoteCheckId);
        map.put("remoteCheckRecord", contentTxt);
    }

}

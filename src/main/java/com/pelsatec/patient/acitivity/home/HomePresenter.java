/*
 * Loads the home page data and passes it to the attached view, sending the user to login when the
 * server returns -403. It also starts and stops the spinning animation on an image. The server
 * call runs on an IO thread and the result comes back on the main thread, where mvpView is checked
 * before use.
 */
package com.pelsatec.patient.acitivity.home;

import android.util.ArrayMap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.AppUtil;
import com.pelsatec.patient.R;
import com.pelsatec.patient.bean.HomeBean;
import com.pelsatec.patient.util.rx.IApiStores;
import com.comm.util.GsonUtil;
import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class HomePresenter extends CBasePresenter<IHomeContract.View> {

    /**
     * Sends userType 3 and unionId, under the key unionUserId, in the JSON body. The userType
     * argument is not read.
     */
    public void homePageInfo(int userType, String unionId) {
        final ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("userType", 3);
        arrayMap.put("unionUserId",unionId);
        RequestBody body = GsonUtil.getRequestBody(arrayMap);
        RetrofitFactory.create(IApiStores.class).homePageInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseCount<HomeBean>>() {
                    @Override
                    public void onSuccess(BaseCount<HomeBean> homeBeanBaseCount) {
                        // A status code of -1 ends handling with no callback to the view.
                        if (homeBeanBaseCount.getMeta() != null && homeBeanBaseCount.getMeta().getStatusCode() == -1) { return; }
                        if (homeBeanBaseCount.getMeta() != null && -403 == homeBeanBaseCount.getMeta().getStatusCode()) {
                            // A status code of -403 opens the login screen by its router path
                            // instead of showing data.
                            ARouter.getInstance().build("/patient/LoginActivity").navigation();
                            return;
                        }

                        HomeBean dataList = homeBeanBaseCount.getData();
                        // No data or a detached view means homeResult is not called.
                        if(dataList == null) { return; }
                        if (mvpView != null) {
                            mvpView.homeResult(dataList);
                        }
                    }

                });
    }


    /*
     *开始转动
     */
    public void startAnim(ImageView imageView){
        // The loaded animation gets a linear interpolator, so it turns at a constant speed with no
        // easing at the start and end.
        Animation operatingAnim = AnimationUtils.loadAnimation(AppUtil.getApp(), R.anim.app_home_circle);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.startAnimation(operatingAnim);
    }
    /*
     *停止转动
     */
    public void stopAnim(ImageView imageView){
        // Passing null is allowed and does nothing.
        if(imageView != null){
            imageView.clearAnimation();
        }

    }

}

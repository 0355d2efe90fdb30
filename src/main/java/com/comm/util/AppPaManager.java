/*
 * Keeps one shared, lazily created stack of open activities so that single screens or all screens
 * can be finished from anywhere, plus a logout call to the server. getInstance hands out a single
 * instance, but the stack itself is a static field that every caller reaches through that
 * instance. addActivity must run before remove or finishAllActivity can touch the stack; until
 * then both skip it. patientLogOut sends an empty parameter map, and GsonUtil fills it with
 * operate_way and any stored sessionId and patientCode.
 */
package com.comm.util;

import android.app.Activity;
import android.util.ArrayMap;

import com.comm.util.bean.BaseCount;
import com.comm.util.rx.DefaultObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Stack;

/**
 * 一个简单的activity管理器，管理应用的activity
 * 这里采用单例模式，整个应用保留一个
 */
public class AppPaManager {
    //装在activity的栈
    private static Stack<Activity> activityStack;
    /**
     * volatile keeps another thread from seeing the reference before the constructor has finished
     * under double-checked locking.
     */
    private  static volatile AppPaManager instance;

    public static AppPaManager getInstance() {
        if (instance == null) {
            synchronized (AppPaManager.class) {
                // The second check stops two threads that both passed the outer check from each
                // building an instance.
                if (instance == null) {
                    instance = new AppPaManager();
                }
            }
        }
        return instance;
    }

    /**
     * 将activity入栈
     *
     * @param activity
     */
    public  void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Duplicates are kept, and Stack.remove(Object) drops only the first match, so an activity
        // added twice stays listed once after remove.
        activityStack.add(activity);
    }

    /**
     * 移出并关闭activity
     *
     * @param activity
     */
    public  void remove(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                activityStack.remove(activity);
            }
            // finish runs even when the stack is null or never held this activity.
            activity.finish();
        }
    }

    public  void filterFinishActivity() {

    }

    /**
     * 关闭全部activity
     */
    public  void finishAllActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            for (Activity cur : activityStack) {
                cur.finish();
            }
            // After every entry is finished the stack is emptied but kept, so later adds reuse it.
            activityStack.clear();
        }
    }


    public  void patientLogOut(){
        ArrayMap<String, Object> param = new ArrayMap<>();
        ICommonApis iCommonApis = RetrofitFactory.create(ICommonApis.class);
        // The call is made on the io scheduler and its result is delivered on the main thread. The
        // success callback does nothing with the response.
        iCommonApis.Logout(GsonUtil.getRequestBody(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onSuccess(BaseCount response) {
                    }
                });
    }
}

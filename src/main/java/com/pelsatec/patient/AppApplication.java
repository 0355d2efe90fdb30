package com.pelsatec.patient;

import com.comm.util.MyApplication;

import timber.log.Timber;

/**
 * The app's start: the shared set-up of MyApplication (AppUtil, ToastUtil, ARouter), then logging.
 */
public class AppApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
    }
}

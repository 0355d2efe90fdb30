package com.pelsatec.patient;

import com.comm.util.MyApplication;
import com.comm.util.data.ServiceFactory;

import timber.log.Timber;

/**
 * The app's start: the shared set-up of MyApplication (AppUtil, ToastUtil, ARouter), then logging
 * and the patient service the device screens read.
 */
public class AppApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
        ServiceFactory.getInstance().setmPatientService(new AppPatientService());
    }
}

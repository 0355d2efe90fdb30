/*
 * Sets up shared helpers and the router once when the application process starts.
 */
package com.comm.util;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.AppUtil;
import com.android.util.ToastUtil;

public class MyApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    // AppUtil is initialized first because GsonUtil's request builders read AppUtil.getApp().
    AppUtil.init(this);
    ToastUtil.register(this);
    initArouter();
  }
  private void initArouter() {
    ARouter.init(this);
  }
}

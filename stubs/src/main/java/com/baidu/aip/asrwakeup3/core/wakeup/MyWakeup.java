package com.baidu.aip.asrwakeup3.core.wakeup;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.wakeup.listener.IWakeupListener;

import java.util.Map;

/**
 * Stand-in for MyWakeup of the Baidu speech SDK's helper layer (the SDK is not served): there is no
 * wake-word engine, so nothing is ever heard; it keeps whether it listens and reports stop to its listener.
 */
public class MyWakeup {
    private final IWakeupListener listener;
    private Map<String, Object> params;

    public MyWakeup(Context context, IWakeupListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        this.params = params;
    }

    public void stop() {
        if (params != null) {
            params = null;
            listener.onStop();
        }
    }

    public void release() {
        params = null;
    }
}

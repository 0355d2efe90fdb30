package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import java.util.Map;

/**
 * Stand-in for MyRecognizer of the Baidu speech SDK's helper layer (the SDK is not served): there is
 * no recognition engine; it keeps whether a recognition runs, with the parameters it was started with.
 */
public class MyRecognizer {
    private final IRecogListener listener;
    private Map<String, Object> running;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        running = params;
    }

    public void cancel() {
        running = null;
    }

    public void stop() {
        running = null;
    }

    public void release() {
        running = null;
    }
}

/*
 * Same shape as MyRecognizer for the "wp" wake-up engine. The constructor creates the manager and
 * registers a WakeupEventAdapter, start sends the params map as JSON, stop sends "wp.stop", and
 * release stops before unregistering the adapter.
 */
package com.baidu.aip.asrwakeup3.core.wakeup;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.wakeup.listener.IWakeupListener;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The speech SDK's wake-up engine ("wp") behind a plain start/stop: its events go to the listener
 * through WakeupEventAdapter.
 */
public class MyWakeup {
    private final EventManager wp;
    private final EventListener eventListener;

    public MyWakeup(Context context, IWakeupListener listener) {
        wp = EventManager.create(context, "wp");
        eventListener = new WakeupEventAdapter(listener);
        wp.registerListener(eventListener);
    }

    public void start(Map<String, Object> params) {
        wp.send("wp.start", new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        wp.send("wp.stop", null, null, 0, 0);
    }

    public void release() {
        // The stop command goes out while the adapter can still receive the engine's reply.
        stop();
        wp.unregisterListener(eventListener);
    }
}

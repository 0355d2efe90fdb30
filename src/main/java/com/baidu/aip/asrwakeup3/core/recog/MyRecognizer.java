/*
 * Wraps the speech SDK's "asr" EventManager. The constructor creates it and registers a
 * RecogEventAdapter that forwards its events to the given listener. start sends the params as
 * JSON, stop and cancel send bare commands, and release cancels before unregistering the adapter.
 */
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The speech SDK's recognition engine ("asr") behind plain start/stop/cancel: its events go to the
 * listener through RecogEventAdapter.
 */
public class MyRecognizer {
    private final EventManager asr;
    private final EventListener eventListener;

    public MyRecognizer(Context context, IRecogListener listener) {
        asr = EventManager.create(context, "asr");
        eventListener = new RecogEventAdapter(listener);
        asr.registerListener(eventListener);
    }

    public void start(Map<String, Object> params) {
        // The map is turned into one JSON string, so its values must be types JSONObject can hold.
        asr.send("asr.start", new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        asr.send("asr.stop", null, null, 0, 0);
    }

    public void cancel() {
        asr.send("asr.cancel", null, null, 0, 0);
    }

    public void release() {
        // The engine gets the cancel command while the adapter is still registered.
        cancel();
        asr.unregisterListener(eventListener);
    }
}

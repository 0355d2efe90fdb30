/*
 * Handles two wake-up engine events and ignores all other names. "wp.data" is parsed as JSON and
 * reported as onSuccess with the word when errorCode is 0, or as onError otherwise. "wp.exit"
 * becomes onStop, and onASrAudio is not called from this class.
 */
package com.baidu.aip.asrwakeup3.core.wakeup;

import com.baidu.aip.asrwakeup3.core.wakeup.listener.IWakeupListener;
import com.baidu.speech.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns the wake-up engine's events into IWakeupListener calls. */
public class WakeupEventAdapter implements EventListener {
    private final IWakeupListener listener;

    public WakeupEventAdapter(IWakeupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if ("wp.data".equals(name)) {
            // Built before parsing so that even the parse-failure path can pass the raw JSON on.
            WakeUpResult result = new WakeUpResult(params);
            try {
                JSONObject json = new JSONObject(params);
                // A missing errorCode throws and is reported below as error -1.
                int errorCode = json.getInt("errorCode");
                if (errorCode == 0) {
                    listener.onSuccess(json.getString("word"), result);
                } else {
                    // optString gives "" when errorDesc is absent.
                    listener.onError(errorCode, json.optString("errorDesc"), result);
                }
            } catch (JSONException e) {
                listener.onError(-1, e.getMessage(), result);
            }
        } else if ("wp.exit".equals(name)) {
            listener.onStop();
        }
    }
}

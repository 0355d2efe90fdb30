/*
 * Acts only on "asr.partial" events. It parses their params as JSON and, when result_type is
 * "final_result", copies results_recognition into a String[] for onAsrFinalResult. Other events
 * and non-final partials are dropped, and unreadable JSON is logged with the raw params instead of
 * being thrown.
 */
package com.baidu.aip.asrwakeup3.core.recog;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;
import com.baidu.speech.EventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns the recognition engine's events into IRecogListener calls. */
public class RecogEventAdapter implements EventListener {
    private static final String TAG = "RecogEventAdapter";
    private final IRecogListener listener;

    public RecogEventAdapter(IRecogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if (!"asr.partial".equals(name)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            // A missing result_type or results_recognition throws JSONException, which ends in the
            // log below.
            if ("final_result".equals(json.getString("result_type"))) {
                JSONArray texts = json.getJSONArray("results_recognition");
                // For example, ["hello","hallo"] gives a two-element array with "hello" first; an
                // empty JSON array is passed on as a zero-length array.
                String[] results = new String[texts.length()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = texts.getString(i);
                }
                listener.onAsrFinalResult(results);
            }
        } catch (JSONException e) {
            MyLogger.error(TAG, "unreadable result: " + params);
        }
    }
}

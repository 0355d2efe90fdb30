/*
 * Parses a server JSON reply into a status code, a describe text and an optional count, all kept
 * as fields of the instance. The Response overload reads the body as a string and passes it to the
 * String overload. That overload reads the "meta" object and, only when statusCode is 0, hands the
 * whole object to analysisChild so subclasses can read their own data. A JSON parse error sets
 * statusCode to 1 and a body read failure sets it to -1, so isSuccessful returns false in both
 * cases.
 */
package com.pelsatec.patient.base;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

// 解析http结果
public class BaseAnalysis {
    /**
     * Zero means success; it comes from meta.statusCode, or is 1 or -1 after a failure.
     */
    protected int statusCode = 0;

    public int getCount() {
        return mCount;
    }

    /**
     * Keeps its previous value when a reply has no "count" key.
     */
    protected int mCount = 0;

    private static HashMap<Integer, Integer> errors = new HashMap<>();

    protected String mDescribe;

    public boolean isSuccessful() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDescribe() {
        return mDescribe;
    }

    public String getStrDescribe() {
        return mDescribe;
    }

    public boolean analysis(Response<ResponseBody> responses) {
        // A non-2xx HTTP status returns false without touching statusCode, so statusCode keeps its
        // earlier value.
        if (responses.isSuccessful()) {
            try {

                // body() can be null here; the resulting NullPointerException is caught below and
                // sets statusCode to -1.
                return analysis(responses.body().string());

            } catch (IOException e) {
                e.printStackTrace();
                statusCode = -1;
            } catch (NullPointerException e) {
                e.printStackTrace();
                statusCode = -1;
            } catch (Exception e) {
                e.printStackTrace();
                statusCode = -1;
            }
        }
        return false;
    }

    // 解析http 结果
    public boolean analysis(String responses) throws JSONException {
        try {
            Log.i("Quill", responses);
            JSONObject jsonObject = new JSONObject(responses);
            JSONObject metaObject = jsonObject.getJSONObject("meta");
            statusCode = metaObject.getInt("statusCode");
            mDescribe = metaObject.getString("describe");
            if (metaObject.has("count")) {
                mCount = metaObject.getInt("count");
            }
            // Subclass payload parsing runs only for statusCode 0.
            if (isSuccessful()) {
                analysisChild(jsonObject);
            }
            Timber.i("HTTP   " + responses);
        } catch (JSONException e) {
            statusCode = 1;
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            statusCode = 1;
            e.printStackTrace();
        }
        // The result follows statusCode, so a well-formed reply with meta.statusCode 5 still
        // returns false.
        return isSuccessful();
    }

    /**
     * Empty hook for subclasses to read payload fields. A JSONException thrown here is caught in
     * analysis and sets statusCode to 1.
     */
    protected void analysisChild(JSONObject jsonObject) throws JSONException {

    }

    /**
     * Returns the "dataList" array, or a new empty array when that key is absent. It still needs a
     * "meta" object, because getJSONObject throws JSONException without one.
     */
    protected JSONArray getJSONArray(JSONObject jsonObject) throws JSONException, RuntimeException {
        JSONObject metaObject = jsonObject.getJSONObject("meta");
        if (jsonObject.has("dataList")) {
            return jsonObject.getJSONArray("dataList");
        } else {
            new IllegalArgumentException("no value dataList");
        }
        return new JSONArray();
    }
}

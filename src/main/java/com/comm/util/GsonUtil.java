package com.comm.util;

import android.text.TextUtils;

import com.android.util.AppUtil;
import com.comm.util.pro.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * gson 的解析帮助类，request 的 requestBody 为gson 的格式
 */

public class GsonUtil {
  /**
   * One shared Gson instance, built once in the static block, serves every request body.
   */
  public static Gson gson = null;

  public static final String SHARE_PATIENTCODE_KEY = "share.patientCode";
  public static final String SHARE_TOKEN_KEY = "shareToken";
  public static final String Intent_Phone_Number = "Intent.Phone.Number";
  public static final String SHARE_PHONE_KEY = "sharePhone";
  private static String mSessionId = null;
  private static int mPatientCode = 0;

  static {
    if (gson == null) {
      gson = new Gson();
    }
  }

  public static void setSessionId(String sessionId) {
    mSessionId = sessionId;
  }

  public static void setPatientCode(int code) {
    mPatientCode = code;
  }

  public static String mapToGson(Map<String, Object> data) {
    String sJson = gson.toJson(data);
    return sJson;
  }

  /**
   * 带 operate_way、sessionId 和 patientCode 的 requestBody
   */
  public static RequestBody getRequestBody(Map<String, Object> data) {
    // data must not be null, and the caller's map is changed in place, so it keeps the added keys.
    data.put("operate_way", "4");
    // The token is read again from preferences on each call and overwrites any value set through
    // setSessionId.
    mSessionId =
      (String) SharedPreferencesUtils.getParam(AppUtil.getApp(), SHARE_TOKEN_KEY, "");
    if (data != null && !TextUtils.isEmpty(mSessionId)) {
      data.put("sessionId", mSessionId);
    }
    // The -1 default means no stored code. Only positive codes are sent, so 0 or -1 leaves
    // patientCode out.
    mPatientCode =
      (int) SharedPreferencesUtils.getParam(AppUtil.getApp(), SHARE_PATIENTCODE_KEY, -1);
    if (mPatientCode > 0) {
      data.put("patientCode", mPatientCode);
    }
    String strEntity = GsonUtil.mapToGson(data);
    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
    return body;
  }

  /**
   * description： 注册用的 requestBody，只带 operate_way
   *
   * @param params
   */
  public static RequestBody registerRequestBody(Map<String, Object> params) {
    // Registration bodies carry only operate_way, never a session or patient code.
    params.put("operate_way", "4");
    String strEntity = mapToGson(params);
    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
    return body;
  }

  /**
   * 无curPatientCode 的 requestBody
   *
   * @param data
   * @return
   */
  public static RequestBody noPatientCodeRequestBody(Map<String, Object> data) {
    // This is the same as getRequestBody(Map) except that patientCode is never added.
    data.put("operate_way", "4");
    mSessionId =
      (String) SharedPreferencesUtils.getParam(AppUtil.getApp(), SHARE_TOKEN_KEY, "");
    if (data != null && !TextUtils.isEmpty(mSessionId)) {
      data.put("sessionId", mSessionId);
    }
    String strEntity = GsonUtil.mapToGson(data);
    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
    return body;
  }

  /**
   * 构造RequestBody
   *
   * @param params
   * @return
   */
  public static RequestBody getRequestBody(String params) {
    // The string is sent as given, so the caller must pass ready-made JSON.
    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
    return body;
  }
  public static RequestBody getRequestDocBody(Map<String, Object> data) {
    data.put("operate_way", "4");
    // This local shadows the static mSessionId, so the doctor session never replaces the stored
    // patient token.
    String mSessionId = String.valueOf(
      SharedPreferencesUtils.getParam(AppUtil.getApp(), "doc_session_id", ""));
    if (data != null && !TextUtils.isEmpty(mSessionId)) {
      data.put("sessionId", mSessionId);
    }

    // The id is sent as a string. With nothing stored, the -1 default becomes "-1", and no
    // doctorId is sent.
    String doctorId =
      String.valueOf(SharedPreferencesUtils.getParam(AppUtil.getApp(), "doc_doctor_id", -1));
    if (!TextUtils.isEmpty(doctorId) && !"-1".equals(doctorId)) {
      data.put("doctorId", doctorId);
    }
    String strEntity = GsonUtil.mapToGson(data);
    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
    return body;
  }

  /**
   * The map with operate_way, sessionId and patientCode added (as getRequestBody does), as JSON.
   */
  public static String mapParamToJson(Map<String, Object> data) {
    data.put("operate_way", "4");
    mSessionId =
      (String) SharedPreferencesUtils.getParam(AppUtil.getApp(), SHARE_TOKEN_KEY, "");
    if (!TextUtils.isEmpty(mSessionId)) {
      data.put("sessionId", mSessionId);
    }
    mPatientCode =
      (int) SharedPreferencesUtils.getParam(AppUtil.getApp(), SHARE_PATIENTCODE_KEY, -1);
    if (mPatientCode > 0) {
      data.put("patientCode", mPatientCode);
    }
    return mapToGson(data);
  }

  /**
   * A JSON text as the request body.
   */
  public static RequestBody strToRequestBody(String json) {
    return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
  }

  /**
   * The body of a measurement of the current person (patient): as getRequestBody.
   */
  public static RequestBody getRequestBodyBranchPerson(Map<String, Object> data) {
    return strToRequestBody(mapParamToJson(data));
  }

  /**
   * The body of a query about the current patient: as getRequestBody, from a copy of the map
   * (callers pass String maps).
   */
  public static RequestBody getRequestBodyInfo(Map<String, ?> data) {
    return strToRequestBody(mapParamToJson(new HashMap<String, Object>(data)));
  }
}

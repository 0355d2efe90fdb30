package com.pelsatec.ble.util;

/**
 * The request-body helpers of the measuring screens: the shared ones of com.comm.util.GsonUtil
 * (gson, getRequestBody, mapParamToJson, strToRequestBody, getRequestBodyBranchPerson,
 * getRequestBodyInfo).
 */
public class GsonUtil extends com.comm.util.GsonUtil {
}

package com.yolanda.health.qnblesdk.listener;

/** Stand-in for the QN scale SDK (not served): the result of an SDK call, code 0 for success. */
public interface QNResultCallback {
    void onResult(int code, String msg);
}

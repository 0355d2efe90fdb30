package com.yolanda.health.qnblesdk.listener;

/** Stand-in for the QN scale SDK (not served): receives the SDK's log lines. */
public interface QNLogListener {
    void onLog(String log);
}

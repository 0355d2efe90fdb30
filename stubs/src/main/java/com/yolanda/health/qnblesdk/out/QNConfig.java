package com.yolanda.health.qnblesdk.out;

import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

/** Stand-in for the QN scale SDK (not served): the SDK's settings (unit, duplicates, scan time). */
public class QNConfig {
    private int unit;
    private boolean allowDuplicates;
    private boolean onlyScreenOn;
    private int duration;

    public void setUnit(int unit) { this.unit = unit; }
    public int getUnit() { return unit; }
    public boolean isAllowDuplicates() { return allowDuplicates; }
    public boolean isOnlyScreenOn() { return onlyScreenOn; }
    /** Scan time in ms; 0 scans until stopped. */
    public int getDuration() { return duration; }

    public void save(QNResultCallback callback) {
        if (callback != null) {
            callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        }
    }
}

package com.yolanda.health.qnblesdk.constant;

/** Stand-in for the QN scale SDK (not served): result codes of the SDK calls. */
public enum CheckStatus {
    OK(0, "success"),
    ERROR_BLUETOOTH_CLOSED(1, "bluetooth is off"),
    ERROR_DEVICE_NULL(2, "no device");

    private final int code;
    private final String msg;

    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

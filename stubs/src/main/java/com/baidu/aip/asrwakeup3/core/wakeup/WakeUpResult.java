package com.baidu.aip.asrwakeup3.core.wakeup;

/** Stand-in for WakeUpResult of the Baidu speech SDK's helper layer (not served): the engine's raw JSON answer. */
public class WakeUpResult {
    private final String origalJson;

    public WakeUpResult(String origalJson) {
        this.origalJson = origalJson;
    }

    public String getOrigalJson() {
        return origalJson;
    }
}

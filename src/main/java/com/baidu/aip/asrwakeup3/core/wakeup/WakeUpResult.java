package com.baidu.aip.asrwakeup3.core.wakeup;

/** One wake-up answer of the speech engine, kept as the engine's JSON. */
public class WakeUpResult {
    private final String origalJson;

    public WakeUpResult(String origalJson) {
        this.origalJson = origalJson;
    }

    public String getOrigalJson() {
        return origalJson;
    }
}

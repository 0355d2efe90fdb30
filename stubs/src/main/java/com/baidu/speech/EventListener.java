package com.baidu.speech;

/** Stand-in for the Baidu speech SDK's event listener (the SDK is not served): an engine's events, params as JSON. */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}

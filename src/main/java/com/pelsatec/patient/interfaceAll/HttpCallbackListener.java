/*
 * Callback contract that delivers a string response on success or an Exception on failure.
 */
package com.pelsatec.patient.interfaceAll;

public interface HttpCallbackListener {

    void onFinish(String response);
    void onError(Exception e);
}

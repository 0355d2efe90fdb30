/*
 * Single-method callback that hands over a finished request's response string.
 */
package com.pelsatec.patient.interfaceAll;

public interface OnFinishListener {
    /**
     * 请求完成返回
     * @param response
     */
    void onFinish(String response);
}

/*
 * Callback that receives an error only as a message string.
 */
package com.pelsatec.patient.interfaceAll;

public interface OnErrorListener {

    void onError(String errmsg);
}

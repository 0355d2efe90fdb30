package com.huichenghe.bleControl.Ble;

/** Stand-in for the wristband SDK (not served): the answer of the band to one request. */
public interface DataSendCallback {
    void sendSuccess(byte[] data);

    void sendFailed();

    void sendFinished();
}

package com.dravanex.scale.decoder;

/** Stand-in for the QN scale SDK (not served): outcome of starting an advertisement. */
public interface AdvertiseStatusCallback {
    void onStartSuccess();

    void onStartFailure();
}

package com.yolanda.health.qnblesdk.out;

/** Stand-in for the QN scale SDK (not served): holds the template device set up by initSdk. */
public class BleDeviceHolder {
    private static final BleDeviceHolder INSTANCE = new BleDeviceHolder();
    private QNBleDevice device;

    public static BleDeviceHolder getInstance() {
        return INSTANCE;
    }

    public QNBleDevice getDevice() {
        return device;
    }

    void setDevice(QNBleDevice device) {
        this.device = device;
    }
}

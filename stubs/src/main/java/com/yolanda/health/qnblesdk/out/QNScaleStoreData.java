package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleScaleData;

/** Stand-in for the QN scale SDK (not served): a measurement the scale stored while offline. */
public class QNScaleStoreData {
    private QNUser user;
    private boolean userMatched;
    private double weight;
    private long measureTime;
    private String mac;

    public void setUser(QNUser user) { this.user = user; }
    public void setUserMatched(boolean userMatched) { this.userMatched = userMatched; }
    public double getWeight() { return weight; }
    public long getMeasureTime() { return measureTime; }

    public QNScaleStoreData convertStoreData(BleScaleData data, QNBleDevice device) {
        weight = data.getWeight();
        measureTime = data.getMeasureTime();
        mac = device.getMac();
        return this;
    }
}

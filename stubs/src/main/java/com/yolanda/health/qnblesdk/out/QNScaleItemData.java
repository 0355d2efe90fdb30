package com.yolanda.health.qnblesdk.out;

/** Stand-in for the QN scale SDK (not served): one indicator of a measurement (type, value). */
public class QNScaleItemData {
    private final int type;
    private final double value;

    public QNScaleItemData(int type, double value) {
        this.type = type;
        this.value = value;
    }

    public int getType() { return type; }
    public double getValue() { return value; }
}

package com.dravanex.scale.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the QN scale SDK (not served): one measurement decoded from the scale's frames:
 * weight (kg), height (cm, height scales), the items the scale computed (type to value), time.
 */
public class BleScaleData implements Serializable {
    private double weight;
    private double height;
    private final LinkedHashMap<Integer, Double> items = new LinkedHashMap<>();
    private long measureTime;
    private String hmac;

    public double getWeight() { return weight; }
    public void setWeight(double weight) { this.weight = weight; }
    public double getHeight() { return height; }
    public void setHeight(double height) { this.height = height; }
    public Map<Integer, Double> getItems() { return items; }
    public long getMeasureTime() { return measureTime; }
    public void setMeasureTime(long measureTime) { this.measureTime = measureTime; }
    public String getHmac() { return hmac; }
    public void setHmac(String hmac) { this.hmac = hmac; }
}

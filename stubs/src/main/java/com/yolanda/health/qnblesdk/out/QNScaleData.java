package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleScaleData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the QN scale SDK (not served): a measurement as the app gets it: weight (type 1),
 * BMI (type 2, from the weight and the user's height) and the items the scale measured.
 */
public class QNScaleData {
    private final List<QNScaleItemData> allItem = new ArrayList<>();
    private String hmac;
    private long measureTime;

    public QNScaleData convertData(QNBleDevice device, BleScaleData data, QNUser user) {
        allItem.clear();
        allItem.add(new QNScaleItemData(1, data.getWeight()));
        if (user.getHeight() > 0) {
            double metres = user.getHeight() / 100.0;
            allItem.add(new QNScaleItemData(2, Math.round(data.getWeight() / (metres * metres) * 10) / 10.0));
        }
        for (Map.Entry<Integer, Double> item : data.getItems().entrySet()) {
            if (item.getKey() != 1 && item.getKey() != 2) {
                allItem.add(new QNScaleItemData(item.getKey(), item.getValue()));
            }
        }
        hmac = data.getHmac();
        measureTime = data.getMeasureTime();
        return this;
    }

    public QNScaleItemData getItem(int type) {
        for (QNScaleItemData item : allItem) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    public List<QNScaleItemData> getAllItem() {
        return allItem;
    }

    public String getHmac() {
        return hmac;
    }
}

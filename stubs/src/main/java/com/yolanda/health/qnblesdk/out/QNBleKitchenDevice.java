package com.yolanda.health.qnblesdk.out;

import com.dravanex.qnble.scanner.ScanResult;

/** Stand-in for the QN scale SDK (not served): a kitchen scale. */
public class QNBleKitchenDevice {
    private String mac;
    private String name;

    public void buildData(ScanResult result) {
        mac = result.getMac();
        name = result.getName();
    }

    public String getMac() { return mac; }
    public String getName() { return name; }
}

package com.yolanda.health.qnblesdk.out;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;

/** Stand-in for the QN scale SDK (not served): a broadcast (connectionless) scale. */
public class QNBleBroadcastDevice {
    private String mac;
    private String name;

    public void buildData(Context context, ScanResult result) {
        mac = result.getMac();
        name = result.getName();
    }

    public String getMac() { return mac; }
    public String getName() { return name; }
}

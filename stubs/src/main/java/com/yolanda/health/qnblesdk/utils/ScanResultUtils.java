package com.yolanda.health.qnblesdk.utils;

import com.dravanex.qnble.scanner.ScanResult;

/** Stand-in for the QN scale SDK (not served): which advertisements are scales the SDK serves. */
public class ScanResultUtils {
    public static boolean isSupportedDevice(ScanResult result) {
        return result.getName() != null && result.getName().startsWith("QN");
    }

    public static boolean isOtherSupportedDevice(ScanResult result) {
        return false;
    }

    /** No allow-list is configured, so every supported scale is allowed. */
    public static boolean isAllowedDevice(ScanResult result) {
        return true;
    }
}

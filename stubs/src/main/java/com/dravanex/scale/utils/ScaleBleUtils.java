package com.dravanex.scale.utils;

import android.os.ParcelUuid;

import com.dravanex.qnble.blemanage.ScaleGatt;
import com.dravanex.qnble.scanner.ScanResult;

/** Stand-in for the QN scale SDK (not served): what the SDK reads from a scale's advertisement. */
public class ScaleBleUtils {
    /** A QN scale offers the scale service in its advertisement. */
    public static boolean isQNScale(ScanResult result) {
        return result.getServiceUuids().contains(new ParcelUuid(ScaleGatt.SERVICE));
    }

    /** One-to-one broadcast scales are not played here: none is ever connected elsewhere. */
    public static boolean checkoutBroadCastConnected(ScanResult result) {
        return false;
    }
}

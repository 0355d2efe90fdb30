/*
 * Two checks of whether the GPS or the network location provider is switched on, each asking the
 * LocationManager system service afresh.
 */
package com.comm.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * 判断gps是否可用
     */
    public static boolean isGpsProviderEnabled(Context context) {
        // isProviderEnabled reports the provider setting only. A true result does not mean a
        // location fix is available.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsProviderEnabled;
    }

    /**
     * 判断网络定位是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkProviderEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isNetworkProviderEnabled;
    }
}

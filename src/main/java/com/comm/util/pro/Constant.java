package com.comm.util.pro;

import android.bluetooth.BluetoothAdapter;

import com.android.util.AppUtil;
import com.comm.util.BuildConfig;

/**
 * Constants shared by the modules. The H5 host is the setting "key_web_url", by default the
 * service domain of BuildConfig.
 */
public class Constant {
    public static final String KEY_WEB_URL = "key_web_url";

    /** H5 module names: the first path segment after the H5 base. */
    public static final String MODULE_MOBILE = "mobile";
    public static final String MODULE_MOBILE_MEASRUE = "mobileMeasure";
    public static final String MODULE_MOBILE_PRODUCT = "mobileProduct";

    /**
     * Push message types the home screen and the remote-check screen listen to: 1 (no type),
     * 4 (calls, ignored there), 5 (play URL).
     */
    public static final int[] SUBSCRIBE_MESSAGE_TYPE = {1, 4, 5};

    /** Default of BluetoothAdapter.EXTRA_STATE when the extra is missing. */
    public static final int DEFAULT_VALUE_BULUETOOTH = BluetoothAdapter.ERROR;

    /** H5 base without a trailing slash, e.g. "https://host/web"; "/module/" follows. */
    public static String getNewApiWeb() {
        String url = String.valueOf(SharedPreferencesUtils.getParam(AppUtil.getApp(), KEY_WEB_URL,
                "https://" + BuildConfig.DOMAIN + "/web"));
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** H5 page with an open query, so that "name=value&" can follow. */
    public static String getApiWeb() {
        return getNewApiWeb() + "/" + MODULE_MOBILE + "/?";
    }
}

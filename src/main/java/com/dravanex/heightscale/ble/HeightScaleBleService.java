/*
 * Turns requests to connect or disconnect a height scale into queued work for a background
 * service. The static start and stop helpers each build an intent with their own action and pass
 * it to enqueueWork under the same job id. onHandleWork then reads the action and hands the
 * request to the HeightScaleBleServiceManager singleton, which holds the connection logic.
 */
package com.dravanex.heightscale.ble;

import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/*
身高尺连接service
 */
public class HeightScaleBleService extends BleProfileService {

    private static final String TAG = "HeightScaleBleService";
    private static final int JOB_ID = 10009;

    private static final String ACTION_HEIGHT_SCALE_BLE_DISCONNECT = "ACTION_HEIGHT_SCALE_BLE_DISCONNECT";
    private static final String ACTION_HEIGHT_SCALE_BLE_START_CONNECT = "ACTION_HEIGHT_SCALE_BLE_START_CONNECT";

    /**
     * Puts the scale and user into the intent as extras under string keys; onHandleWork must read
     * them back with the same keys.
     */
    public static void start(final Context context, BleScale bleScale, BleUser bleUser) {
        Intent intent = new Intent(ACTION_HEIGHT_SCALE_BLE_START_CONNECT);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", bleScale);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", bleUser);
        enqueueWork(context, HeightScaleBleService.class, JOB_ID, intent);
    }

    /**
     * Carries no extras, since disconnecting needs only the action.
     */
    public static void stop(final Context context) {
        Intent intent = new Intent(ACTION_HEIGHT_SCALE_BLE_DISCONNECT);
        enqueueWork(context, HeightScaleBleService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        QNLogUtils.logAndWrite(TAG, "onHandleWork:" + intent.getAction());
        // Intents with no action are dropped here, and so are actions that match neither case
        // below.
        if (intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_HEIGHT_SCALE_BLE_START_CONNECT:
                BleUser user = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
                BleScale scale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
                // The application context is passed rather than the service itself, so the manager
                // never holds on to this short-lived work service.
                HeightScaleBleServiceManager.getInstance(getApplicationContext()).startConnect(getApplicationContext(), scale, user);
                break;
            case ACTION_HEIGHT_SCALE_BLE_DISCONNECT:
                HeightScaleBleServiceManager.getInstance(getApplicationContext()).stopConnect();
                break;
        }
    }
}

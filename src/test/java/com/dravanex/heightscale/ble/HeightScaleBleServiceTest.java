/*
 * Drives HeightScaleBleService through its static start and stop against an advertised
 * height-scale peer. Robolectric only records started services, so deliverStartedService hands
 * each start or stop intent to a newly built service. A broadcast receiver collects heights from
 * real-time data broadcasts and checks the device address on each one. The test then stops the
 * service and waits for the peer to lose its link.
 */
package com.dravanex.heightscale.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.pelsatec.stub.ble.BlePeer;
import com.pelsatec.stub.ble.ScalePeers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Started through its public start, the service connects to the height scale and reports its height; stop drops the link. */
@RunWith(RobolectricTestRunner.class)
public class HeightScaleBleServiceTest {

    /**
     * Polls up to 200 times, each time sleeping 10 ms of real time and then advancing the main
     * looper by 100 ms, so both background and posted work can progress. It returns silently on
     * timeout and leaves the failure to the caller's assertion.
     */
    private static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** What Android does with a started service: create it and hand it the intent. */
    private static void deliverStartedService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(HeightScaleBleService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void startConnectsToTheHeightScaleAndReportsHeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BlePeer peer = ScalePeers.heightScale("QN-Height", "C0:00:00:00:00:20", 176.4).advertise();
        List<Double> heights = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ScaleMeasuredBean bean = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                assertEquals("C0:00:00:00:00:20", intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS"));
                heights.add(bean.getData().getHeight());
            }
        }, new IntentFilter("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA"), Context.RECEIVER_NOT_EXPORTED);

        BleUser user = new BleUser();
        // The user's height of 170 differs from the peer's 176.4, so the asserted value must come
        // from the scale and not from the user profile.
        user.setHeight(170);
        user.setAge(40);
        HeightScaleBleService.start(app, new BleScale(peer.device(), peer.name()), user);
        deliverStartedService(app);
        run(() -> !heights.isEmpty());
        assertEquals(176.4, heights.get(0), 0.001);

        // Stop is also delivered as a started-service intent, so it needs the same hand delivery
        // before the connection drops.
        HeightScaleBleService.stop(app);
        deliverStartedService(app);
        run(() -> !peer.isConnected());
        assertFalse(peer.isConnected());
    }
}

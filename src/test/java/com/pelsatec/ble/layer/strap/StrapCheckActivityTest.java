/*
 * Checks the strap screen against a strap peer built by StrapPeers and a local backend. The screen
 * finds and links the peer, writes to it, shows its day totals, its sleep and a heart rate pushed
 * afterwards, and posts one smartBracelet record. The strap library's BluetoothLeService is
 * created separately after the screen, and both are torn down at the end. A second test with no
 * peer checks that the scan ends on the failure step and that its retry brings the scanning view
 * back.
 */
package com.pelsatec.ble.layer.strap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.google.gson.JsonObject;
import com.huichenghe.bleControl.Ble.BluetoothLeService;
import com.pelsatec.ble.R;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.ble.BlePeer;
import com.pelsatec.stub.ble.StrapPeers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The strap peer is found and linked, its clock set, its day, sleep and heart rate shown and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class StrapCheckActivityTest {

    /**
     * Runs up to 900 rounds of 5 ms real sleep and 100 ms of main-looper time, giving 90 s of
     * looper time. It does not assert, so each caller checks the outcome itself.
     */
    private static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void strapDaySleepAndHeartRateAreShownAndUploaded() throws Exception {
        // The try/finally stops the backend whether or not the checks pass.
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            // 72 sleep entries in five runs of 12, 18, 30, 6 and 6 characters.
            String sleep = "000000000000" + "111111111111111111" + "333333333333333333333333333333" + "222222" + "111111";
            // 8200 is the step count checked on screen and in the upload, and 75 and 90 come back
            // as activityTime and calmCosts; the other values and the 24 zeros are not asserted.
            BlePeer strap = StrapPeers.strap("R5S_0A1B", "C0:00:00:00:00:30",
                    new int[]{8200, 310, 5600, 75, 180, 420, 90}, sleep, new int[24]).advertise();
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/ble/StrapCheckActivity")
                    .withStringArrayList("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("R5S_"))).navigation();
            Intent intent = RouteOutcome.expect("/ble/StrapCheckActivity", StrapCheckActivity.class.getName());
            ActivityController<StrapCheckActivity> screen = Robolectric.buildActivity(StrapCheckActivity.class, intent).setup();
            // Created here with Robolectric rather than bound by the system, and destroyed at the
            // end of the test.
            ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
            StrapCheckActivity activity = screen.get();

            // The null check guards the wait while the day view is not yet inflated.
            run(() -> activity.findViewById(R.id.tv_total_step) != null
                    && "8200".contentEquals(((TextView) activity.findViewById(R.id.tv_total_step)).getText()));
            assertEquals("8200", ((TextView) activity.findViewById(R.id.tv_total_step)).getText().toString());
            // The first write to TX must begin with 0x01.
            assertEquals(0x01, strap.written(BluetoothLeService.TX).get(0)[0]);
            // By the time the steps show, the strap has been linked twice.
            assertEquals(2, strap.connections());
            // (byte) 150 is -106 as a signed Java byte, so seeing 150 on screen proves the value
            // is read as unsigned.
            strap.send(BluetoothLeService.HEART_RATE, new byte[]{0, (byte) 150});

            // The upload must carry this heart rate, so the wait is on the stored record.
            run(() -> !backend.store().measurements("smartBracelet").isEmpty());
            assertEquals("150", ((TextView) activity.findViewById(R.id.tv_heart)).getText().toString());
            // 60 of the 72 entries are non-zero, and the shown total is 5 hours 0 minutes.
            assertEquals("5小时0分钟", activity.obtainViewModel().getSleepTime().getValue());
            JsonObject upload = backend.store().measurements("smartBracelet").get(0);
            assertEquals(8200, upload.get("steps").getAsInt());
            assertEquals(75, upload.get("activityTime").getAsInt());
            assertEquals(90, upload.get("calmCosts").getAsInt());
            // The uploaded sleep string is the input rotated: its last 12 entries first, then its
            // first 60.
            assertEquals("222222111111" + sleep.substring(0, 60), upload.get("sleepData").getAsString());
            assertEquals("150", upload.get("currentHeartRate").getAsString());
            assertEquals("C0:00:00:00:00:30", upload.get("macAddress").getAsString());
            screen.pause().stop().destroy();
            service.destroy();
        } finally {
            backend.stop();
        }
    }

    /** A scan that finds no strap ends on the failure step, whose retry scans again. */
    @Test
    public void scanTimeoutOffersRetry() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Bluetooth is turned on but no peer advertises, so the scan can only time out.
        BlePeer.bluetoothOn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrapCheckActivity.class)
                .putStringArrayListExtra("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("R5S_")));
        ActivityController<StrapCheckActivity> screen = Robolectric.buildActivity(StrapCheckActivity.class, intent).setup();
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        StrapCheckActivity activity = screen.get();
        run(() -> activity.findViewById(R.id.tv_re_connect) != null);
        // Retry must take the screen back to the scanning view, where iv_equipment is visible.
        activity.findViewById(R.id.tv_re_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_equipment).getVisibility());
        screen.pause().stop().destroy();
        service.destroy();
    }
}

/*
 * Drives the blood-sugar screen in Robolectric through its ARouter route. It checks what the
 * screen shows, prints and uploads for a meter reading and for a manual value. Each test signs in
 * against a new BackendServer in signIn and stops it in close. start opens the route, builds the
 * activity from the intent the router produced, keeps the meal-time text shown at launch and taps
 * its row. The meter test advertises a GlucosePeer before start so the screen can find it, and
 * uploads are read back from the server store under bloodGlucose.
 */
package com.pelsatec.ble.layer.suger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.google.gson.JsonObject;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.DeviceRun;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.ble.GlucosePeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The blood-sugar screen from its route: meal time, glucose meter peer or manual entry, result, upload. */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarActivityTest {
    private BackendServer server;
    private BloodSugarActivity screen;
    /**
     * Meal-time label shown when the screen opens, kept so the gauge and receipt checks can expect
     * it without fixing its value.
     */
    private String meal;

    @Before
    public void signIn() throws Exception {
        server = DeviceRun.signedIn();
    }

    @After
    public void close() throws Exception {
        server.stop();
        DeviceRun.done();
    }

    private void start() {
        // PARAM_CHECK_ONE carries the device-name list for the screen; the meter test's peer
        // advertises the first of these names.
        ARouter.getInstance().build("/ble/BloodSugerActivity").withStringArrayList("PARAM_CHECK_ONE",
                new ArrayList<>(Arrays.asList("Yuwell Glucose", "BeneCheck"))).navigation();
        // RouteOutcome.expect checks that the router targeted this path and class and returns the
        // intent it built, so the activity gets the same extras as a real navigation.
        Intent intent = RouteOutcome.expect("/ble/BloodSugerActivity", BloodSugarActivity.class.getName());
        screen = Robolectric.buildActivity(BloodSugarActivity.class, intent).setup().get();
        meal = DeviceRun.text(screen, R.id.tv_second);
        // Clicks the meal-time row; idling the main looper runs whatever the click posted before
        // the test goes on.
        screen.findViewById(R.id.rl_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the dashboard's content description as text, or null while that view is absent, so
     * polling can call it before the view exists.
     */
    private String gauge() {
        return screen.findViewById(R.id.dashboardView) == null ? null
                : String.valueOf(screen.findViewById(R.id.dashboardView).getContentDescription());
    }

    @Test
    public void meterRecordIsShownOnTheGaugeAdvisedAndUploaded() throws Exception {
        Calendar taken = Calendar.getInstance();
        // clear() drops the current time, milliseconds included, so only the fields set next make
        // up the record time and createDttm can be compared as an exact digit string.
        taken.clear();
        taken.set(2026, Calendar.JANUARY, 5, 7, 30, 0);
        GlucosePeer meter = new GlucosePeer("Yuwell Glucose", "C0:00:00:00:20:01").record(6.2f, taken).advertise();
        start();

        // Polls because scanning, connecting and receiving the record all happen asynchronously;
        // the gauge reads meal label, value and verdict separated by spaces.
        DeviceRun.until(() -> (meal + " 6.2 正常").equals(gauge()));
        assertEquals(screen.getString(R.string.sugar_normal), DeviceRun.text(screen, R.id.tv_proposal_content));
        // The advice line in the receipt is taken from the screen, so receipt and advice text must
        // agree.
        assertTrue(DeviceRun.lastReceipt().startsWith("血糖\n姓名：陈静\n" + meal + "\n血糖值6.2mmol/L\n结果：正常\n建议：" + DeviceRun.text(screen, R.id.tv_proposal_content)));
        // The upload happens in the background, so the test waits for exactly one stored record
        // before reading it.
        StandInSession.await(() -> server.store().measurements("bloodGlucose").size() == 1);
        JsonObject sent = server.store().measurements("bloodGlucose").get(0);
        assertEquals(6.2, sent.get("dataValue").getAsDouble(), 0.001);
        assertEquals("20260105073000", sent.get("createDttm").getAsString());
        // Ties the upload to the meter that sent the record.
        assertEquals(meter.peer.device().getAddress(), sent.get("macAddress").getAsString());
    }

    @Test
    public void manualValueWithItsMealTimeIsJudgedAndUploaded() throws Exception {
        start();
        screen.findViewById(R.id.tv_ready_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.rl_sugar_status).performClick();
        // The clicked index 2 is what comes back below as timeInterval 2, together with mealStatus
        // BLOOD_GLUCOSE_BM.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 早餐后2小时
        ((EditText) screen.findViewById(R.id.tv_height_input)).setText("12.0");
        screen.findViewById(R.id.tv_weight_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The result names the meal time picked in manual entry, not the one picked before the scan.
        assertEquals("早餐后2小时 12.0 非常高", gauge());
        // 12.0 falls in the very-high band, so the advice is the sugar_very_high string.
        assertEquals(screen.getString(R.string.sugar_very_high), DeviceRun.text(screen, R.id.tv_proposal_content));
        StandInSession.await(() -> server.store().measurements("bloodGlucose").size() == 1);
        JsonObject sent = server.store().measurements("bloodGlucose").get(0);
        assertEquals("BLOOD_GLUCOSE_BM", sent.get("mealStatus").getAsString());
        assertEquals(2, sent.get("timeInterval").getAsInt());
        // With no meter involved, the upload leaves the macAddress key out entirely.
        assertFalse(sent.has("macAddress"));
    }
}

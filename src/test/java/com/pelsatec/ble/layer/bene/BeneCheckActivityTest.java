/*
 * Runs the BeneCheck screen against BenePeer meters advertised on Robolectric's Bluetooth. Before
 * each test a patient is signed in, and after it the shared scan time is restored. Each test
 * builds the screen from the intent its route produced, with the measurement kind as the second
 * PARAM_CHECK_ONE entry. It then steps the main looper with DeviceRun.until until the reading
 * appears. The tests check the shown value, unit, state, printed receipt and uploaded record. They
 * also cover a missing contract, the sugar screen handing its meter on, and a meter that never
 * answers.
 */
package com.pelsatec.ble.layer.bene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.google.gson.JsonObject;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.DeviceRun;
import com.pelsatec.ble.layer.suger.BloodSugarActivity;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.backend.PaidContract;
import com.pelsatec.stub.ble.BenePeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The BeneCheck screen with a BENE meter peer: uric acid, cholesterol, glucose handed on from the sugar screen. */
@RunWith(RobolectricTestRunner.class)
public class BeneCheckActivityTest {
    private BackendServer server;
    private BeneCheckActivity screen;

    @Before
    public void signIn() throws Exception {
        // DeviceRun.signedIn gives each test a new backend, a stored login, cleared device
        // managers and granted location.
        server = DeviceRun.signedIn();
    }

    @After
    public void close() throws Exception {
        server.stop();
        // done resets ScanFragment's static scan duration, since a longer scan set during one test
        // would otherwise carry into the next.
        DeviceRun.done();
    }

    private void start(String test) {
        // The second list entry picks the measurement, as the title asserted in each test shows.
        ARouter.getInstance().build("/ble/BeneCheckActivity")
                .withStringArrayList("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("BeneCheck", test))).navigation();
        Intent intent = RouteOutcome.expect("/ble/BeneCheckActivity", BeneCheckActivity.class.getName());
        screen = Robolectric.buildActivity(BeneCheckActivity.class, intent).setup().get();
    }

    @Test
    public void uricAcidValueAndStateAreShownAndUploaded() throws Exception {
        // Marking the contract lets the upload through; the cholesterol test leaves it unmarked.
        PaidContract.mark(server, "PLUS-1001");
        // The meter answers a subscription with a fixed raw reading, and the screen is expected to
        // turn it into the value asserted below.
        BenePeer meter = new BenePeer("BeneCheck 01", "C0:00:00:00:40:01").onSubscribe(BenePeer.URIC_ACID, 60).advertise();
        start("BENE_URIC_ACID");
        assertEquals("尿酸", DeviceRun.text(screen, R.id.tv_title));

        // The reading arrives over GATT callbacks run by the looper, so time is stepped until the
        // value text changes.
        DeviceRun.until(() -> "357".equals(DeviceRun.text(screen, R.id.tv_value_check)));
        assertEquals("umol/L", DeviceRun.text(screen, R.id.tv_unit));
        assertEquals("正常", DeviceRun.text(screen, R.id.tv_check_state));
        assertEquals(String.format(screen.getString(R.string.acid_normal), "尿酸值357"), DeviceRun.text(screen, R.id.tv_proposal_content));
        // The last receipt must start with the title, the patient line, the value, the state, and
        // the same advice text shown on screen.
        assertTrue(DeviceRun.lastReceipt().startsWith("尿酸值\n姓名：陈静\n尿酸值357\n结果：正常\n建议：" + DeviceRun.text(screen, R.id.tv_proposal_content)));
        // The upload is asynchronous. The stored record must carry the shown value and the meter's
        // Bluetooth address.
        StandInSession.await(() -> server.store().measurements("uricAcid").size() == 1);
        JsonObject sent = server.store().measurements("uricAcid").get(0);
        assertEquals(357, sent.get("uricAcidData").getAsInt());
        assertEquals(meter.peer.device().getAddress(), sent.get("macAddress").getAsString());
        // The return link is expected to route to the history web page.
        screen.findViewById(R.id.tv_blu_return).performClick();
        RouteOutcome.expect("/per/HistoryWebActivity", "HistoryWebActivity");
    }

    @Test
    public void cholesterolWithoutTheContractShowsTheServersText() throws Exception {
        // No contract is marked, so the value still shows but the server refuses the upload.
        new BenePeer("BeneCheck 02", "C0:00:00:00:40:02").onSubscribe(BenePeer.CHOLESTEROL, 240).advertise();
        start("BENE_CHOLESTEROL");
        assertEquals("总胆固醇", DeviceRun.text(screen, R.id.tv_title));

        DeviceRun.until(() -> "6.21".equals(DeviceRun.text(screen, R.id.tv_value_check)));
        assertEquals("偏高", DeviceRun.text(screen, R.id.tv_check_state));
        // The refusal comes after the reading, so the test waits for the dialog fragment tagged
        // auth, reads its message, and confirms nothing was stored.
        DeviceRun.until(() -> screen.getSupportFragmentManager().findFragmentByTag("auth") != null);
        Dialog auth = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("auth")).getDialog();
        assertEquals("您的服务包不包含该项测量，请先签约", ((TextView) auth.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, server.store().measurements("cholesterol").size());
    }

    @Test
    public void beneMeterFoundByTheSugarScreenReadsGlucoseDirectly() throws Exception {
        BenePeer meter = new BenePeer("BeneCheck 03", "C0:00:00:00:40:03").onSubscribe(BenePeer.GLUCOSE, 108).advertise();
        // The sugar screen is opened with two device names, the second being BeneCheck, while only
        // a BeneCheck meter advertises. The screen is expected to finish and route to the
        // BeneCheck screen.
        ARouter.getInstance().build("/ble/BloodSugerActivity").withStringArrayList("PARAM_CHECK_ONE",
                new ArrayList<>(Arrays.asList("Yuwell Glucose", "BeneCheck"))).navigation();
        BloodSugarActivity sugar = Robolectric.buildActivity(BloodSugarActivity.class,
                RouteOutcome.expect("/ble/BloodSugerActivity", BloodSugarActivity.class.getName())).setup().get();
        // The meal tile's text is read before the click because it must come back both as the
        // mealTxt extra and on the dashboard.
        String meal = ((TextView) sugar.findViewById(R.id.tv_first)).getText().toString();
        sugar.findViewById(R.id.rl_first).performClick();
        DeviceRun.until(sugar::isFinishing);
        Intent handed = RouteOutcome.expect("/ble/BeneCheckActivity", BeneCheckActivity.class.getName());
        assertEquals(meal, handed.getStringExtra("mealTxt"));
        screen = Robolectric.buildActivity(BeneCheckActivity.class, handed).setup().get();

        // The dashboard view may not exist until the reading arrives, so the test waits for it.
        DeviceRun.until(() -> screen.findViewById(R.id.dashboardView) != null);
        // The content description joins the meal text, the value to one decimal, and the state,
        // separated by spaces.
        assertEquals(meal + " 6.0 正常", String.valueOf(screen.findViewById(R.id.dashboardView).getContentDescription()));
        StandInSession.await(() -> server.store().measurements("bloodGlucose").size() == 1);
        JsonObject sent = server.store().measurements("bloodGlucose").get(0);
        assertEquals(6.0, sent.get("dataValue").getAsDouble(), 0.001);
        assertEquals(meter.peer.device().getAddress(), sent.get("macAddress").getAsString());
    }

    @Test
    public void scanTimeoutShowsTheFailureStep() throws Exception {
        // No meter advertises, so the scan runs out. DeviceRun.until allows 1400 steps of 100 ms,
        // 140 s of looper time, which is enough for the screen to reach the failure step.
        start("BENE_URIC_ACID");
        DeviceRun.until(() -> screen.findViewById(R.id.tv_re_connect) != null);
        assertNotNull(screen.findViewById(R.id.tv_failed_describe));
    }
}

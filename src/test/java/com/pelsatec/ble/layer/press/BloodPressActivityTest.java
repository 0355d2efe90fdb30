/*
 * Opens the blood-pressure screen through its ARouter route and checks two paths against the
 * signed-in backend from DeviceRun.signedIn, which is stopped after each test. In the device path
 * a cuff peer answers each subscription to its measurement characteristic with the next reading,
 * so the restart button can be checked to measure again. In the manual path the values are typed
 * in and committed. Both paths must show the values, show advice and post a bloodPressure record.
 */
package com.pelsatec.ble.layer.press;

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
import com.pelsatec.stub.ble.CuffPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The blood-pressure screen from its route, with a cuff peer and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressActivityTest {
    private BackendServer server;
    /**
     * Set by start() and null until a test calls it.
     */
    private BloodPressActivity screen;

    @Before
    public void open() throws Exception {
        server = DeviceRun.signedIn();
    }

    @After
    public void close() {
        server.stop();
    }

    private void start() {
        // The route carries three accepted model names, and the cuff peer advertises under one of
        // them.
        ARouter.getInstance().build("/ble/BloodPressActivity").withStringArrayList("PARAM_CHECK_ONE",
                new ArrayList<>(Arrays.asList("Yuwell BP-YE8600A", "Yuwell BP-YE650A", "Yuwell BP-YE680A"))).navigation();
        Intent intent = RouteOutcome.expect("/ble/BloodPressActivity", BloodPressActivity.class.getName());
        screen = Robolectric.buildActivity(BloodPressActivity.class, intent).setup().get();
    }

    @Test
    public void cuffReadingIsShownAdvisedAndUploadedAndRestartMeasuresAgain() throws Exception {
        CuffPeer cuff = new CuffPeer("Yuwell BP-YE680A", "C0:00:00:00:10:01");
        float[][] readings = {{128, 82, 72}, {150, 95, 80}};
        // Kept in an array so the lambda below can advance it.
        int[] next = {0};
        cuff.peer.onSubscribe(CuffPeer.MEASUREMENT, p -> {
            // Each subscription takes the next reading, capped at index 1: the first gives
            // 128/82/72, and the second and any later one give 150/95/80.
            float[] r = readings[Math.min(next[0]++, 1)];
            cuff.measure(r[0], r[1], r[2]);
        });
        cuff.advertise();
        start();

        DeviceRun.until(() -> "128".equals(DeviceRun.text(screen, R.id.tv_systolic)));
        assertEquals("82", DeviceRun.text(screen, R.id.tv_diastolic));
        assertEquals("72", DeviceRun.text(screen, R.id.tv_mean_ap));
        assertEquals(screen.getString(R.string.Bb), DeviceRun.text(screen, R.id.tv_proposal_content));
        // Passing the receipt as the message shows its text if startsWith does not hold.
        assertTrue(DeviceRun.lastReceipt(), DeviceRun.lastReceipt().startsWith(
                "血压\n姓名：陈静\n收缩压128mmHg\n舒张压82mmHg\n脉搏72次/分\n结果：正常 正常\n建议：" + screen.getString(R.string.Bb)));
        // The upload runs off the main thread, so the store is polled until exactly one record
        // arrives.
        StandInSession.await(() -> server.store().measurements("bloodPressure").size() == 1);
        JsonObject sent = server.store().measurements("bloodPressure").get(0);
        assertEquals(128, sent.get("pressureHighValue").getAsInt());
        assertEquals(72, sent.get("jumpValue").getAsInt());
        assertEquals(cuff.peer.device().getAddress(), sent.get("macAddress").getAsString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Restart: back to the scan, the cuff is found and read again.
        screen.findViewById(R.id.tv_restart_check).performClick();
        // The second reading shows 150 and needs different advice, so the old values cannot
        // satisfy this wait.
        DeviceRun.until(() -> "150".equals(DeviceRun.text(screen, R.id.tv_systolic)));
        assertEquals(screen.getString(R.string.Cc), DeviceRun.text(screen, R.id.tv_proposal_content));
        // The check is for at least two records, since only the count is checked.
        StandInSession.await(() -> server.store().measurements("bloodPressure").size() >= 2);
    }

    @Test
    public void manualEntryIsShownAndUploadedWithoutDevice() throws Exception {
        start();
        // Idling lets the screen finish its first step before the manual-entry button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_ready_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.tv_systolic_input)).setText("85");
        ((EditText) screen.findViewById(R.id.tv_diastolic_input)).setText("70");
        ((EditText) screen.findViewById(R.id.et_pulse_rate_input)).setText("66");
        // Committing the three typed values (85, 70, 66) takes the place of a device reading, and
        // idling afterwards lets the result step draw.
        screen.findViewById(R.id.tv_weight_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("85", DeviceRun.text(screen, R.id.tv_systolic));
        assertEquals(screen.getString(R.string.Ab), DeviceRun.text(screen, R.id.tv_proposal_content));
        assertEquals("血压录入", DeviceRun.text(screen, R.id.tv_title));
        StandInSession.await(() -> server.store().measurements("bloodPressure").size() == 1);
        JsonObject sent = server.store().measurements("bloodPressure").get(0);
        assertEquals(70, sent.get("pressureLowValue").getAsInt());
        // Without a device, the posted record has no macAddress field at all.
        assertFalse(sent.has("macAddress"));
    }
}

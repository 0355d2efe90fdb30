/*
 * Drives the temperature screen through its route, with a ThermometerPeer for four guided sites
 * and with manual entry. The sites run forehead, arm, left foot, right foot. tv_check_next keeps
 * the current reading and moves on, tv_check_pass skips a site, and tv_last_step goes back to the
 * previous site, which still shows its value. After the last site the result rows show each value,
 * with 无数据 where a site has none. One temperature record is uploaded, and it has no key for a site
 * that has no value.
 */
package com.pelsatec.ble.layer.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.pelsatec.stub.ble.ThermometerPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The temperature screen from its route: four guided sites with a thermometer peer, or manual entry. */
@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {
    private BackendServer server;
    private TempActivity screen;

    @Before
    public void signIn() throws Exception {
        server = DeviceRun.signedIn();
    }

    @After
    public void close() {
        server.stop();
    }

    /**
     * The thermometer advertises the same name that PARAM_CHECK_ONE passes.
     */
    private void start() {
        ARouter.getInstance().build("/ble/TempActivity")
                .withStringArrayList("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("Bluetooth BP"))).navigation();
        Intent intent = RouteOutcome.expect("/ble/TempActivity", TempActivity.class.getName());
        screen = Robolectric.buildActivity(TempActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper after the click so its screen changes are in place before the next
     * assertion.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a value from the peer and idles so the screen has shown it before the test checks.
     */
    private void reading(ThermometerPeer thermometer, float celsius) {
        thermometer.reading(celsius);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourGuidedSitesWithPassAndBackAreShownAndUploaded() throws Exception {
        ThermometerPeer thermometer = new ThermometerPeer("Bluetooth BP", "C0:00:00:00:30:01").advertise();
        start();

        // Repeats the send of 36.5 until the site title is set and the peer reports a positive
        // result, because the link to the screen forms asynchronously.
        DeviceRun.until(() -> DeviceRun.text(screen, R.id.tv_title_temp) != null && thermometer.reading(36.5f) > 0);
        DeviceRun.until(() -> "36.5℃".equals(DeviceRun.text(screen, R.id.tv_temp_result)));
        click(R.id.tv_check_next);
        assertEquals("胳膊温度测量", DeviceRun.text(screen, R.id.tv_title_temp));
        // A failed reading leaves the result text empty, so passing the arm stores no value: it
        // later shows 无数据 and is absent from the upload.
        thermometer.failed(); // spoken, not kept: the arm is passed
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", DeviceRun.text(screen, R.id.tv_temp_result));
        click(R.id.tv_check_pass);
        assertEquals("左脚温度测量", DeviceRun.text(screen, R.id.tv_title_temp));
        // Left foot gets 33.2 and right foot 32.9; going back shows 33.2 again and moving forward
        // shows 32.9, so a value survives going back and forth.
        reading(thermometer, 33.2f);
        click(R.id.tv_check_next);
        reading(thermometer, 32.9f);
        click(R.id.tv_last_step);
        assertEquals("33.2℃", DeviceRun.text(screen, R.id.tv_temp_result));
        click(R.id.tv_check_next);
        assertEquals("32.9℃", DeviceRun.text(screen, R.id.tv_temp_result));
        // Next on the last site ends the guide and fills the result rows.
        click(R.id.tv_check_next);

        assertEquals("36.5℃", DeviceRun.text(screen, R.id.tv_result_head));
        assertEquals("无数据", DeviceRun.text(screen, R.id.tv_result_arm));
        assertEquals("33.2℃", DeviceRun.text(screen, R.id.tv_result_foot_left));
        assertEquals("32.9℃", DeviceRun.text(screen, R.id.tv_result_foot_right));
        StandInSession.await(() -> server.store().measurements("temperature").size() == 1);
        JsonObject sent = server.store().measurements("temperature").get(0);
        assertEquals("36.5", sent.get("temperatureForehead").getAsString());
        assertEquals("32.9", sent.get("temperatureRightFoot").getAsString());
        // With the arm passed, temperatureTorso is absent rather than sent empty.
        assertFalse(sent.has("temperatureTorso"));
    }

    @Test
    public void manualValueIsTheForeheadReading() throws Exception {
        start();
        // Manual entry reuses the tv_weight_input and tv_weight_commit ids, and its value counts
        // as the forehead reading.
        click(R.id.tv_ready_input);
        ((EditText) screen.findViewById(R.id.tv_weight_input)).setText("37.8");
        click(R.id.tv_weight_commit);

        assertEquals("37.8℃", DeviceRun.text(screen, R.id.tv_result_head));
        assertEquals("无数据", DeviceRun.text(screen, R.id.tv_result_foot_left));
        StandInSession.await(() -> server.store().measurements("temperature").size() == 1);
        assertEquals("37.8", server.store().measurements("temperature").get(0).get("temperatureForehead").getAsString());
    }
}

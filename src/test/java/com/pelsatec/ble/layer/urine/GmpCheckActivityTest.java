/*
 * Runs the urine screen against a UrinePeer that sends one result frame once the screen
 * subscribes. It checks the text of each decoded item, which rows and values are marked, and the
 * uploaded routineUrine record. The test does its own setup inline, in order: start BackendServer,
 * log in, route through this application, reset DeviceRun and grant coarse location, all before
 * the route opens. row turns a row's background into a colour int, with 0 for no background, so
 * marked and plain rows can be compared. close stops the server and ends the device run.
 */
package com.pelsatec.ble.layer.urine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.google.gson.JsonObject;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.DeviceRun;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.ble.UrinePeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The urine screen from its route with an analyser peer: eleven items, positives marked, upload. */
@RunWith(RobolectricTestRunner.class)
public class GmpCheckActivityTest {
    private BackendServer server;
    private GmpCheckActivity screen;

    @After
    public void close() throws Exception {
        server.stop();
        DeviceRun.done();
    }

    /**
     * Expects any background to be a ColorDrawable; another drawable type would throw
     * ClassCastException.
     */
    private int row(int id) {
        return screen.findViewById(id).getBackground() == null ? 0 : ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void analyserFrameIsDecodedMarkedAndUploaded() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        RouteOutcome.useThisApplication();
        DeviceRun.fresh();
        // Granted before the activity is built, so its location permission check passes when the
        // screen starts looking for the analyser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // LEU +, NIT -, PRO +, VC -, UBG -, pH 7.0, BLD -, BIL -, GLU +, KET -, SG 1.030
        UrinePeer analyser = new UrinePeer("BLE-EMP-Ui 5", "C0:00:00:00:50:01")
                .onSubscribe(UrinePeer.frame(1, 0, 1, 0, 0, 4, 0, 0, 1, 0, 6)).advertise();
        ARouter.getInstance().build("/ble/GmpCheckActivity")
                .withStringArrayList("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("BLE-EMP-Ui"))).navigation();
        Intent intent = RouteOutcome.expect("/ble/GmpCheckActivity", GmpCheckActivity.class.getName());
        screen = Robolectric.buildActivity(GmpCheckActivity.class, intent).setup().get();

        // Polls because the frame arrives only after discovery, connection and subscription.
        DeviceRun.until(() -> screen.findViewById(R.id.tv_leu) != null);
        assertEquals("阳性", DeviceRun.text(screen, R.id.tv_leu));
        assertEquals("阴性", DeviceRun.text(screen, R.id.tv_nit));
        assertEquals("阳性", DeviceRun.text(screen, R.id.tv_pro));
        assertEquals("阴性", DeviceRun.text(screen, R.id.tv_vc));
        assertEquals("阴性", DeviceRun.text(screen, R.id.tv_ubg));
        assertEquals("7.0", DeviceRun.text(screen, R.id.tv_ph));
        assertEquals("阴性", DeviceRun.text(screen, R.id.tv_bld));
        assertEquals("阴性", DeviceRun.text(screen, R.id.tv_bil));
        assertEquals("阳性", DeviceRun.text(screen, R.id.tv_glu));
        // Ketone shows a dash instead of the negative label the other items use.
        assertEquals("-", DeviceRun.text(screen, R.id.tv_ket));
        int marked = screen.getColor(R.color.color_green);
        // Marked rows must equal color_green exactly; unmarked rows have no background and read 0
        // through row.
        assertEquals(marked, row(R.id.ll_01));
        assertEquals(marked, row(R.id.ll_03));
        assertEquals(marked, row(R.id.ll_09));
        assertEquals(marked, row(R.id.ll_10));
        assertEquals(0, row(R.id.ll_05));
        assertEquals(0, row(R.id.ll_11));
        assertEquals(screen.getColor(R.color.color_pos), ((TextView) screen.findViewById(R.id.tv_glu)).getCurrentTextColor());
        assertEquals(screen.getColor(R.color.color_pos), ((TextView) screen.findViewById(R.id.tv_sg)).getCurrentTextColor());
        // The SG value gets a left compound drawable (index 0) in addition to the positive text
        // colour.
        assertNotNull(((TextView) screen.findViewById(R.id.tv_sg_img)).getCompoundDrawables()[0]);

        StandInSession.await(() -> server.store().measurements("routineUrine").size() == 1);
        JsonObject sent = server.store().measurements("routineUrine").get(0);
        assertEquals("+", sent.get("leu").getAsString());
        assertEquals("-", sent.get("ubg").getAsString());
        // The upload keeps the analyser's symbols, such as + and - and SG as "1.030", while the
        // screen shows words.
        assertEquals("1.030", sent.get("sg").getAsString());
        assertEquals(analyser.peer.device().getAddress(), sent.get("macAddress").getAsString());
        // get returns null for an absent key, so this checks that no ma field is sent.
        assertNull(sent.get("ma"));
    }
}

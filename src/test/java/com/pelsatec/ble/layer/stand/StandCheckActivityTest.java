/*
 * Opens the urine-analyser screen with an explicit Intent and checks three runs against the
 * signed-in backend. In the first, an analyser sends one frame, after which the link must end and
 * the screen must stay on its waiting step with no upload. In the second, the result fragment is
 * put in place by hand so that each item's text, row colour and posted value can be checked,
 * followed by an upload to an address it cannot reach. In the third, a scan finds nothing. close
 * stops the backend and calls DeviceRun.done after each test.
 */
package com.pelsatec.ble.layer.stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.comm.util.StandInSession;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.google.gson.JsonObject;

import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.DeviceRun;
import com.pelsatec.ble.layer.WaitClockFragment;
import com.pelsatec.ble.layer.urine.StandResultFragment;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.ble.UrinePeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The "stand" screen as the code runs it, opened by its class with the urine analyser peer. */
@RunWith(RobolectricTestRunner.class)
public class StandCheckActivityTest {
    private BackendServer server;
    /**
     * Set by start(); row and showResult read it, so start() must run first.
     */
    private StandCheckActivity screen;

    @Before
    public void open() throws Exception {
        server = DeviceRun.signedIn();
    }

    @After
    public void close() throws Exception {
        server.stop();
        DeviceRun.done();
    }

    private void start() {
        // Unlike the other screens, this one is opened by its class and not by a route, with one
        // accepted name that the peer's advertised name begins with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandCheckActivity.class)
                .putStringArrayListExtra("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("BLE-EMP-Ui")));
        screen = Robolectric.buildActivity(StandCheckActivity.class, intent).setup().get();
    }

    @Test
    public void aFrameEndsTheLinkAndTheScreenKeepsWaitingWithoutUpload() throws Exception {
        // The peer answers the subscription with one frame; its eleven values follow the item
        // order listed in the second test.
        UrinePeer analyser = new UrinePeer("BLE-EMP-Ui 6", "C0:00:00:00:60:01")
                .onSubscribe(UrinePeer.frame(1, 0, 0, 0, 0, 2, 0, 0, 0, 0, 3)).advertise();
        start();
        // Exactly one connection that has already ended: the frame must close the link without a
        // reconnect.
        DeviceRun.until(() -> analyser.peer.connections() == 1 && !analyser.peer.isConnected());
        DeviceRun.until(() -> false); // long enough for the wait step's 59 s
        assertFalse(analyser.peer.isConnected());
        // After that wait, the waiting step must still be in fl_content.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof WaitClockFragment);
        // No routineUrine record is posted for this frame.
        assertEquals(0, server.store().measurements("routineUrine").size());
    }

    private int row(int id) {
        // Returns 0 when there is no background; any background that is set must be a
        // ColorDrawable, or the cast throws.
        return screen.findViewById(id).getBackground() == null ? 0 : ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    private void showResult(byte[] analyserFrame) {
        // A device from the default adapter, used for the fragment's second argument.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:00:00:00:60:02");
        // The result step reads the items from byte 6 on: the analyser frame from its byte 12.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,
                StandResultFragment.Companion.newInstance(Arrays.copyOfRange(analyserFrame, 6, 20), device)).commitNow();
    }

    @Test
    public void resultStepMarksTheUbgAndSgRowsUploadsAndReportsAFailedUpload() throws Exception {
        start();
        // LEU -, NIT -, PRO -, VC -, UBG +, pH 7.0, BLD +, BIL -, GLU -, KET -, SG 1.000
        showResult(UrinePeer.frame(0, 0, 0, 0, 1, 4, 1, 0, 0, 0, 0));
        // Marked rows carry the green colour, and unmarked rows have no background, so row() gives
        // 0 for them.
        int marked = screen.getColor(R.color.color_green);
        assertEquals("阳性", DeviceRun.text(screen, R.id.tv_ubg));
        assertEquals(marked, row(R.id.ll_05));
        assertEquals("阴性", DeviceRun.text(screen, R.id.tv_pro));
        assertEquals(0, row(R.id.ll_03));
        assertEquals("阳性", DeviceRun.text(screen, R.id.tv_bld));
        assertEquals(marked, row(R.id.ll_10));
        // The SG row must show a drawable at its left, index 0 of the compound drawables.
        assertNotNull(((TextView) screen.findViewById(R.id.tv_sg_img)).getCompoundDrawables()[0]);
        // The upload is asynchronous, so the store is polled for the single record.
        StandInSession.await(() -> server.store().measurements("routineUrine").size() == 1);
        JsonObject sent = server.store().measurements("routineUrine").get(0);
        assertEquals("+", sent.get("ubg").getAsString());
        assertEquals("-", sent.get("pro").getAsString());
        // Item signs are posted as "+" and "-", and SG as the text of its value.
        assertEquals("1.000", sent.get("sg").getAsString());

        // An upload that cannot reach the server is reported.
        SharedPreferencesUtils.setParam(screen, RetrofitFactory.KEY_API_URL, "http://127.0.0.1:1/");
        showResult(UrinePeer.frame(0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 2));
        StandInSession.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scanTimeoutShowsTheFailureStep() throws Exception {
        start();
        // No peer advertises, so the scan runs out and the failure step with its reconnect button
        // appears.
        DeviceRun.until(() -> screen.findViewById(R.id.tv_re_connect) != null);
        assertTrue(screen.findViewById(R.id.tv_re_connect) != null);
    }
}

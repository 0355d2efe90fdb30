package com.pelsatec.ble.layer.stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.DeviceRun;
import com.pelsatec.ble.layer.WaitClockFragment;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.ble.UrinePeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The "stand" screen as the code runs it, opened by its class with the urine analyser peer. */
@RunWith(RobolectricTestRunner.class)
public class StandCheckActivityTest {
    private BackendServer server;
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandCheckActivity.class)
                .putStringArrayListExtra("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("BLE-EMP-Ui")));
        screen = Robolectric.buildActivity(StandCheckActivity.class, intent).setup().get();
    }

    @Test
    public void aFrameEndsTheLinkAndTheScreenKeepsWaitingWithoutUpload() throws Exception {
        UrinePeer analyser = new UrinePeer("BLE-EMP-Ui 6", "C0:00:00:00:60:01")
                .onSubscribe(UrinePeer.frame(1, 0, 0, 0, 0, 2, 0, 0, 0, 0, 3)).advertise();
        start();
        DeviceRun.until(() -> analyser.peer.connections() == 1 && !analyser.peer.isConnected());
        DeviceRun.until(() -> false); // long enough for the wait step's 59 s
        assertFalse(analyser.peer.isConnected());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof WaitClockFragment);
        assertEquals(0, server.store().measurements("routineUrine").size());
    }

    @Test
    public void scanTimeoutShowsTheFailureStep() throws Exception {
        start();
        DeviceRun.until(() -> screen.findViewById(R.id.tv_re_connect) != null);
        assertTrue(screen.findViewById(R.id.tv_re_connect) != null);
    }
}

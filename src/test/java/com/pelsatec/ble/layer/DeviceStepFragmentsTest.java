/*
 * Places the shared wait and failure fragments in a bare FragmentActivity that implements
 * ScanFragment.OnDeviceSelectListener, so the callbacks the fragments make land in counters the
 * tests can read. The wait test advances the main looper's clock and reads both the seconds text
 * and the timeout count. The failure test clicks retry, which must reach connectField, and then
 * manual entry, which must route to TempActivity and finish the host.
 */
package com.pelsatec.ble.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.comm.util.RouteOutcome;
import com.pelsatec.ble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/** The shared wait and failure steps, put in place by a device screen as the device screens do. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStepFragmentsTest {

    /** A device screen's side of the steps: records what the steps report. */
    public static class Host extends FragmentActivity implements ScanFragment.OnDeviceSelectListener {
        /**
         * These count scanTimeOut and connectField calls; the other listener methods do nothing.
         */
        int timeouts, reconnects;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container takes the fl_content id because show places each step into that id.
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.fl_content);
            setContentView(content);
        }

        void show(Fragment step) {
            // commitNow attaches the fragment synchronously, so its views can be found as soon as
            // show returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, step).commitNow();
        }

        @Override public UUID getFilterUUID() { return null; }
        @Override public void onDeviceSelected(ScanResult result) { }
        @Override public void scanTimeOut() { timeouts++; }
        @Override public void inputCheck() { }
        @Override public void connectField() { reconnects++; }
    }

    @Test
    public void waitStepCountsSecondsAndTimesOutAt59() {
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        Host host = screen.get();
        host.show(WaitClockFragment.newInstance());
        TextView time = host.findViewById(R.id.tv_time);

        // Five seconds of looper time give a count of 5 and no timeout yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("正在进行检测 5秒", time.getText().toString());
        assertEquals(0, host.timeouts);
        // Another 54 seconds bring the count to 59, at which point scanTimeOut has been called
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(54));
        assertEquals("正在进行检测 59秒", time.getText().toString());
        assertEquals(1, host.timeouts);
        screen.destroy();
    }

    @Test
    public void failedTemperatureStepOffersRetryAndManualEntry() throws Exception {
        RouteOutcome.useThisApplication();
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        Host host = screen.get();
        // The step receives a one-name device list. With this list, manual entry is expected to
        // route to TempActivity.
        host.show(BleFailedFragment.NewInstance(new ArrayList<>(Arrays.asList("Bluetooth BP"))));

        // Retry reaches the host as connectField.
        host.findViewById(R.id.tv_re_connect).performClick();
        assertEquals(1, host.reconnects);

        View manual = host.findViewById(R.id.tv_input_go);
        assertEquals(View.VISIBLE, manual.getVisibility());
        // Manual entry must be visible for this list. Its click routes on and finishes the host,
        // which is checked after the looper runs the navigation.
        manual.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RouteOutcome.expect("/ble/TempActivity", "com.pelsatec.ble.layer.temp.TempActivity");
        assertTrue(host.isFinishing());
        screen.destroy();
    }
}

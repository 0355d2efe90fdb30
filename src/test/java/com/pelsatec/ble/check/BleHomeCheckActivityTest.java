/*
 * Drives both device-picker screens through their ARouter routes, with a patient signed in on a
 * fresh BackendServer, and checks which device tiles appear and where a tile leads. The first test
 * opens the RecyclerView grid, passes over the two startup requests, and clicks the tile at
 * position 2. The second opens the GridView screen twice. The first time the server is up, so its
 * list is shown and cached in shared preferences. The second time the server is stopped, so the
 * same nine entries must come from that cache. Each test then checks the next route and, when
 * RouteOutcome hands back its intent, the device-name list in PARAM_CHECK_ONE.
 */
package com.pelsatec.ble.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.SharedPrefsUtils;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.pelsatec.ble.R;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The route opens the grid of the types the patient's contract permits; a tile opens its device screen. */
@RunWith(RobolectricTestRunner.class)
public class BleHomeCheckActivityTest {

    @Test
    public void gridShowsPermittedTypesAndTileOpensDevice() throws Exception {
        BackendServer backend = BackendServer.start();
        // Stopping the backend in finally keeps a failed assertion from leaving it running for
        // later tests.
        try {
            StandInSession.login(backend);
            RouteOutcome.useThisApplication();
            // Navigating through ARouter exercises the route table. RouteOutcome.expect returns
            // the intent that route produced, and building the activity from it gives the screen
            // the same extras as a real launch.
            ARouter.getInstance().build("/ble/BleHomeCheckActivity").navigation();
            Intent intent = RouteOutcome.expect("/ble/BleHomeCheckActivity", BleHomeCheckActivity.class.getName());
            ActivityController<BleHomeCheckActivity> screen = Robolectric.buildActivity(BleHomeCheckActivity.class, intent).setup();
            BleHomeCheckActivity activity = screen.get();
            // Asked on opening: location permission (PermissionX) and Bluetooth on (the host's adapter is off).
            shadowOf(activity).getNextStartedActivity();
            // The first started activity is the location permission request and is discarded; the
            // second must be the request to turn Bluetooth on.
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());

            RecyclerView grid = activity.findViewById(R.id.recycle_view_ble);
            // The grid's list comes from the backend asynchronously, so the test waits for items
            // before counting them.
            StandInSession.await(() -> grid.getAdapter().getItemCount() > 0);
            // Seeded paid contract: 1,2,6,7,13,14,16,18,19; 16 (urine) is not offered here.
            assertEquals(8, grid.getAdapter().getItemCount());
            // The RecyclerView has no size until it is measured and laid out, and
            // findViewHolderForAdapterPosition returns only bound holders, so both calls must come
            // before the lookup.
            grid.measure(1080, 1920);
            grid.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder oxygen = grid.findViewHolderForAdapterPosition(2);
            assertEquals("血氧", ((TextView) oxygen.itemView.findViewById(R.id.tv_title)).getText().toString());

            oxygen.itemView.performClick();
            // Idling the main looper runs the navigation the click posted, before the route is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = RouteOutcome.expect("/ble/BloodOxygenActivity", "com.pelsatec.ble.layer.oxygen.BloodOxygenActivity");
            // The extras are checked only when expect returns an intent: the tile passes its
            // single device name in PARAM_CHECK_ONE.
            if (next != null) assertEquals(Arrays.asList("PC-60NW-1"), next.getStringArrayListExtra("PARAM_CHECK_ONE"));
            screen.destroy();
        } finally {
            backend.stop();
        }
    }

    /** The legacy grid shows the server's list and caches it; without the server the cache fills it; a cell routes on. */
    @Test
    public void legacyGridShowsServerListThenCacheAndCellOpensDevice() throws Exception {
        BackendServer backend = BackendServer.start();
        StandInSession.login(backend);
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/ble/BleCheckActivity").navigation();
        Intent intent = RouteOutcome.expect("/ble/BleCheckActivity", BleCheckActivity.class.getName());
        ActivityController<BleCheckActivity> screen = Robolectric.buildActivity(BleCheckActivity.class, intent).setup();
        GridView grid = screen.get().findViewById(R.id.grid_view);
        StandInSession.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The legacy grid shows nine entries, one more than the RecyclerView grid shows for the
        // same contract.
        assertEquals(9, grid.getAdapter().getCount());
        // Before the server is stopped, its list must have been written under cache_device_check
        // in cache_file and must contain a deviceType 19 entry.
        assertTrue(new SharedPrefsUtils(screen.get(), "cache_file").getString("cache_device_check", "").contains("\"deviceType\":19"));
        screen.destroy();
        backend.stop();

        // The server is already stopped here, so this second screen can only fill its grid from
        // that cache.
        screen = Robolectric.buildActivity(BleCheckActivity.class, intent).setup();
        BleCheckActivity activity = screen.get();
        GridView cached = activity.findViewById(R.id.grid_view);
        StandInSession.await(() -> cached.getAdapter() != null && cached.getAdapter().getCount() == 9);
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) ; // the permission requests
        // Finds the grid position of the deviceType 19 entry by a linear search over the
        // activity's typeList. If no entry had that type, the index would run past the list and
        // the test would fail with an exception.
        int strap = 0;
        while (activity.typeList.get(strap).getDeviceType() != 19) strap++;
        // performItemClick calls the grid's item listener with that position; no item view is
        // passed.
        cached.performItemClick(null, strap, strap);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = RouteOutcome.expect("/ble/StrapCheckActivity", "com.pelsatec.ble.layer.strap.StrapCheckActivity");
        if (next != null) assertEquals(Arrays.asList("R5S_"), next.getStringArrayListExtra("PARAM_CHECK_ONE"));
        screen.destroy();
    }
}

package com.pelsatec.ble.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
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

/** B1: the route opens the grid of the types the patient's contract permits; a tile opens its device screen. */
@RunWith(RobolectricTestRunner.class)
public class BleHomeCheckActivityTest {

    @Test
    public void gridShowsPermittedTypesAndTileOpensDevice() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/ble/BleHomeCheckActivity").navigation();
            Intent intent = RouteOutcome.expect("/ble/BleHomeCheckActivity", BleHomeCheckActivity.class.getName());
            ActivityController<BleHomeCheckActivity> screen = Robolectric.buildActivity(BleHomeCheckActivity.class, intent).setup();
            BleHomeCheckActivity activity = screen.get();
            // Asked on opening: location permission (PermissionX) and Bluetooth on (the host's adapter is off).
            shadowOf(activity).getNextStartedActivity();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());

            RecyclerView grid = activity.findViewById(R.id.recycle_view_ble);
            StandInSession.await(() -> grid.getAdapter().getItemCount() > 0);
            // Seeded paid contract: 1,2,6,7,13,14,16,18,19; 16 (urine) is not offered here.
            assertEquals(8, grid.getAdapter().getItemCount());
            grid.measure(1080, 1920);
            grid.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder oxygen = grid.findViewHolderForAdapterPosition(2);
            assertEquals("血氧", ((TextView) oxygen.itemView.findViewById(R.id.tv_title)).getText().toString());

            oxygen.itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = RouteOutcome.expect("/ble/BloodOxygenActivity", "com.pelsatec.ble.layer.oxygen.BloodOxygenActivity");
            if (next != null) assertEquals(Arrays.asList("PC-60NW-1"), next.getStringArrayListExtra("PARAM_CHECK_ONE"));
            screen.destroy();
        } finally {
            backend.stop();
        }
    }
}

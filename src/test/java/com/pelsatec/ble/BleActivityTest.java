/*
 * Tests BleActivity through CuffScreen, a small device screen whose manager accepts any peer and
 * handles battery level. The activity is opened with a list of device names in its intent, then
 * scans, selects a peer whose name is in the list and connects through BleManager. One test covers
 * selection among peers, connection despite two refused attempts, a low-battery toast from a
 * notified level, and disconnection on stop. The other test checks that a scan with no matching
 * name ends in exactly one timeout.
 */
package com.pelsatec.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.pelsatec.ble.layer.battery.BatteryManager;
import com.pelsatec.ble.layer.battery.BatteryManagerCallbacks;
import com.pelsatec.stub.ble.BlePeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

/** A device screen on BleActivity scans with ScanFragment, connects the peer through Nordic's BleManager. */
@RunWith(RobolectricTestRunner.class)
public class BleActivityTest {

    /** A device screen as the device areas write them: the Battery service is all it reads. */
    public static class CuffScreen extends BleActivity implements BatteryManagerCallbacks {
        ScanResult selected;
        int timeouts;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initData(false);
        }

        @Override
        protected int setLayoutId() {
            return R.layout.ble_activity_temp;
        }

        @Override
        protected BleManager<? extends BleManagerCallbacks> initializeManager() {
            // The screen registers itself for the battery callbacks before the manager is handed
            // to BleActivity.
            CuffManager manager = new CuffManager(this);
            manager.setGattCallbacks(this);
            return manager;
        }

        @Override
        public void onDeviceSelected(ScanResult result) {
            // Records the chosen scan result so tests can check which peer was picked, then lets
            // BleActivity connect as usual.
            selected = result;
            super.onDeviceSelected(result);
        }

        @Override public UUID getFilterUUID() { return null; }
        /**
         * Counts timeouts so a test can check that the scan ended exactly once without a match.
         */
        @Override public void scanTimeOut() { timeouts++; }
        @Override public void inputCheck() { }
        @Override public void connectField() { }
    }

    static class CuffManager extends BatteryManager<CuffScreen> {
        CuffManager(Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected BatteryManagerGattCallback getGattCallback() {
            return new BatteryManagerGattCallback() {
                @Override
                protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
                    // Returning true accepts every peer, so the connection goes ahead without a
                    // service check.
                    return true;
                }
            };
        }
    }

    /**
     * Polls up to 800 times, each time sleeping 5 ms and advancing the main looper by 100 ms. It
     * returns silently and leaves failure to the assertions that follow.
     */
    private static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static ActivityController<CuffScreen> open(String... names) {
        // Coarse location is granted up front, as Android BLE scanning needs location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CuffScreen.class)
                .putStringArrayListExtra("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList(names)));
        return Robolectric.buildActivity(CuffScreen.class, intent).setup();
    }

    @Test
    public void matchingPeerIsConnectedWithRetryAndLowBatteryIsWarned() throws Exception {
        new BlePeer("Thermo 7", "C0:00:00:00:00:07").service(BlePeer.BATTERY_SERVICE)
                .readable(BlePeer.BATTERY_LEVEL, () -> new byte[]{90}).advertise();
        // The cuff refuses its first two connection attempts and answers a subscription to battery
        // level with 15, below the 60 it returns when read.
        BlePeer cuff = new BlePeer("Yuwell BP-YE680A", "C0:00:00:00:00:01").service(BlePeer.BATTERY_SERVICE)
                .readable(BlePeer.BATTERY_LEVEL, () -> new byte[]{60}).refuse(2)
                .onSubscribe(BlePeer.BATTERY_LEVEL, peer -> peer.send(BlePeer.BATTERY_LEVEL, new byte[]{15})).advertise();
        // Only the second name matches an advertised peer; the other peer's name is not in the
        // list.
        ActivityController<CuffScreen> screen = open("Yuwell BP-YE8600A", "Yuwell BP-YE680A");
        CuffScreen host = screen.get();

        run(() -> "电量偏低，请更换电池".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(cuff.device().getAddress(), host.selected.getDevice().getAddress());
        // Refused attempts do not count, so the peer records a single accepted connection.
        assertEquals(1, cuff.connections());
        assertEquals("电量偏低，请更换电池", ShadowToast.getTextOfLatestToast());
        // Pausing and stopping the screen is what drops the link.
        screen.pause().stop();
        run(() -> !cuff.isConnected());
        assertFalse(cuff.isConnected());
        screen.destroy();
    }

    @Test
    public void scanWithoutMatchingPeerTimesOutToTheHost() throws Exception {
        new BlePeer("Thermo 7", "C0:00:00:00:00:07").advertise();
        ActivityController<CuffScreen> screen = open("Yuwell BP-YE680A");
        CuffScreen host = screen.get();
        run(() -> host.timeouts > 0);
        // Exactly one timeout and no selection show that the non-matching peer was never picked.
        assertEquals(1, host.timeouts);
        assertEquals(null, host.selected);
        // Back from the background, leaving the screen again stops the scan on a fresh executor.
        screen.pause().stop().restart().start().resume().pause();
        screen.stop().destroy();
    }
}

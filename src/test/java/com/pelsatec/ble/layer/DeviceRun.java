package com.pelsatec.ble.layer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.pro.StringUtil;
import com.pelsatec.ble.layer.bene.BeneManger;
import com.pelsatec.ble.layer.press.BPMManager;
import com.pelsatec.ble.layer.stand.StandManger;
import com.pelsatec.ble.layer.suger.GlucoseManager;
import com.pelsatec.ble.layer.temp.TempManger;
import com.pelsatec.ble.layer.urine.GmpManger;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.ble.BlePeer;
import com.pelsatec.stub.printer.ReceiptPrinter;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support for the device screens. */
public final class DeviceRun {
    private DeviceRun() {
    }

    /** A device screen's run: the backend stand-in with a signed-in patient (login stored as the login screens do), routes, a fresh Bluetooth, location granted. */
    public static BackendServer signedIn() throws Exception {
        BackendServer server = BackendServer.start();
        StringUtil.INSTANCE.saveBean(StandInSession.login(server));
        RouteOutcome.useThisApplication();
        fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    /** The text of a screen's TextView, or null when the screen shows no such view. */
    public static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Bluetooth on, and no device manager left from an earlier test: the managers are process-wide
     * singletons holding the first Application, and each test has its own.
     */
    public static void fresh() throws Exception {
        BlePeer.bluetoothOn();
        for (Class<?> manager : new Class<?>[]{BeneManger.class, BPMManager.class, GlucoseManager.class, TempManger.class, GmpManger.class, StandManger.class}) {
            Field instance = manager.getDeclaredField("managerInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Puts back the scan's 60 s: the glucose and urine lists set ScanFragment's static scan time to
     * 120 s for every later scan of the process, and the next test's screens expect a fresh process.
     */
    public static void done() throws Exception {
        Field scanTime = ScanFragment.class.getDeclaredField("SCAN_DURATION");
        scanTime.setAccessible(true);
        scanTime.set(null, 1000L * 60);
    }

    /** The last receipt the printer stand-in printed, one line a line. */
    public static String lastReceipt() {
        java.util.List<java.util.List<String>> printed = ReceiptPrinter.printed();
        return printed.isEmpty() ? "" : String.join("\n", printed.get(printed.size() - 1));
    }

    /** Lets time pass on the main looper (100 ms a step, GATT answers in between) until done; a scan runs up to 123 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

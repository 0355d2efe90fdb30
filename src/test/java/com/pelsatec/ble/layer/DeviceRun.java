package com.pelsatec.ble.layer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelsatec.ble.layer.bene.BeneManger;
import com.pelsatec.ble.layer.press.BPMManager;
import com.pelsatec.ble.layer.suger.GlucoseManager;
import com.pelsatec.ble.layer.stand.StandManger;
import com.pelsatec.ble.layer.temp.TempManger;
import com.pelsatec.ble.layer.urine.GmpManger;
import com.pelsatec.stub.ble.BlePeer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support for the device screens. */
public final class DeviceRun {
    private DeviceRun() {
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

    /** Lets time pass on the main looper (100 ms a step, GATT answers in between) until done; a scan runs up to 123 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

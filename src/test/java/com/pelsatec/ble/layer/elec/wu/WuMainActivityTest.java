/*
 * Drives the whole electrocardiogram flow across three screens against a local backend. The guide
 * screen is opened through its route, the test screen is built from the Intent the guide starts,
 * and the result screen is built from the Intent the test screen starts. Because each screen is
 * built from the previous screen's next started Intent, the checks follow the real hand-off of
 * extras. The signal comes from recording(), and the heart rate of 75 expected on screen and in
 * the posted record follows from its spike spacing.
 */
package com.pelsatec.ble.layer.elec.wu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.fivelead.ecg.FiveLeadRecorder;
import com.google.gson.JsonObject;
import com.pelsatec.ble.R;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.backend.PaidContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Guided start, the test screen records, the result is shown, the file uploaded and the record posted. */
@RunWith(RobolectricTestRunner.class)
public class WuMainActivityTest {

    /** 10 s of lead II at 500 Hz: an R spike every 0.8 s (75/min) and a lower T wave after each. */
    private static int[] recording() {
        // 5000 samples at the stated 500 Hz give the 10 s; each sample is a 2048 baseline plus a
        // spike and a plateau that repeat every 400 samples.
        int[] s = new int[5000];
        for (int i = 0; i < s.length; i++) {
            // A period of 400 samples is 0.8 s at 500 Hz, so 60 / 0.8 = 75 beats per minute, the
            // HeartRate the test screen must report.
            int t = i % 400;
            // The spike rises by 80 per sample to 800 at t = 10 and falls back to 80 at t = 19,
            // and the T plateau adds 150 for t = 121 to 159. For example, i = 410 gives t = 10 and
            // the value 2848, and i = 530 gives t = 130 and 2198.
            s[i] = 2048 + (t < 10 ? 80 * t : t < 20 ? 80 * (20 - t) : 0) + (t > 120 && t < 160 ? 150 : 0);
        }
        return s;
    }

    @Test
    public void guidedStartRecordsShowsUploadsAndPosts() throws Exception {
        // The try/finally stops the backend whether or not the checks pass.
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            PaidContract.mark(backend, "PLUS-1001");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            // The recorder is plugged in before the route opens, so the test screen reads these
            // samples.
            FiveLeadRecorder.plugIn(500, recording());
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/ble/WuMainActivity").navigation();
            Intent intent = RouteOutcome.expect("/ble/WuMainActivity", WuMainActivity.class.getName());
            ActivityController<WuMainActivity> guide = Robolectric.buildActivity(WuMainActivity.class, intent).setup();

            // Main-looper time is advanced by hand: the step text must be on screen after 5 s, and
            // 3 s later the guide must have finished and started the test screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("请确认指示灯状态为绿色", ((TextView) guide.get().findViewById(R.id.tv_wu_step)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(guide.get().isFinishing());
            Intent test = shadowOf(guide.get()).getNextStartedActivity();
            assertEquals(ECGTestActivity.class.getName(), test.getComponent().getClassName());

            ActivityController<ECGTestActivity> testScreen = Robolectric.buildActivity(ECGTestActivity.class, test).setup();
            // Waits until the test screen finishes on its own; after that, its next started Intent
            // carries the results.
            StandInSession.await(() -> testScreen.get().isFinishing());
            Intent result = shadowOf(testScreen.get()).getNextStartedActivity();
            assertEquals(75, result.getIntExtra("HeartRate", 0));

            ElectWuResultActivity shown = Robolectric.buildActivity(ElectWuResultActivity.class, result).setup().get();
            assertEquals("75", ((TextView) shown.findViewById(R.id.tv_rate_result)).getText().toString());
            assertEquals("窦性心律", ((TextView) shown.findViewById(R.id.tv_value_result)).getText().toString());
            assertEquals("正常心电图", ((TextView) shown.findViewById(R.id.tv_type_result)).getText().toString());

            StandInSession.await(() -> !backend.store().measurements("ecg").isEmpty());
            List<JsonObject> posted = backend.store().measurements("ecg");
            JsonObject record = posted.get(0);
            assertEquals("ECG_WUWEIKANG", record.get("brandType").getAsString());
            assertEquals(75, record.get("heartRate").getAsInt());
            // The posted result text must equal the Auto_Result extra handed to the result screen,
            // so the screen and the backend agree.
            assertEquals(result.getStringExtra("Auto_Result"), record.get("result").getAsString());
            byte[] uploaded = backend.store().file(record.get("dataUrl").getAsString());
            assertNotNull(uploaded);
            // The uploaded bytes must match, byte for byte, the file named by the xmlFilePath
            // extra, and the record's dataUrl is the key that finds them in the store.
            assertArrayEquals(Files.readAllBytes(new File(result.getStringExtra("xmlFilePath")).toPath()), uploaded);
        } finally {
            backend.stop();
        }
    }
}

/*
 * Runs the ECG screen against two recorders: a CardioLinkPeer patch over BLE and a PC80BPeer over
 * classic Bluetooth, with a signed-in patient and a marked contract on the backend. Each test
 * routes to the screen with both device names. It then steps the main looper until the fragment in
 * fl_content changes from wave to result, failure or report, and checks the uploaded ecg record.
 * Static buffers on ElectrocarActivity, StaticReceive and WaveFormFragment are read directly to
 * watch the live and replay queues drain. The failure cases are a refused upload after leaving the
 * screen, an unreachable server, a recording the device marks as failed, and a socket that cannot
 * connect.
 */
package com.pelsatec.ble.layer.elec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsatec.ble.R;
import com.pelsatec.ble.bean.ElecResult;
import com.pelsatec.ble.layer.elec.recvdata.StaticReceive;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.backend.PaidContract;
import com.pelsatec.ble.layer.BleFailedFragment;
import com.pelsatec.stub.ble.BlePeer;
import com.pelsatec.stub.ble.CardioLinkPeer;
import com.pelsatec.stub.ble.PC80BPeer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** PC80B over classic Bluetooth: live wave, result text and grid, upload, replay of the recorded file. */
@RunWith(RobolectricTestRunner.class)
public class ElectrocarActivityTest {

    /**
     * Allows up to 600 steps of 100 ms, 60 s of looper time, with 5 ms real sleeps between them.
     * It fails the test if the condition is still false at the end.
     */
    static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /**
     * The step currently placed in fl_content; the tests follow the screen's flow by watching it.
     */
    static Fragment shown(ElectrocarActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** 30 s at 150 Hz: baseline 2048 with an R wave every 125 samples (72/min). */
    static int[] recording() {
        // 4500 samples at 150 Hz make 30 s, and a beat every 125 samples gives 150 × 60 / 125 = 72
        // per minute. Each beat climbs 120 per sample to 600 above baseline at offset 5, falls to
        // 120 at offset 9, and stays at 2048 for the rest of the beat.
        int[] s = new int[4500];
        for (int i = 0; i < s.length; i++) {
            int t = i % 125;
            s[i] = 2048 + (t < 5 ? 120 * t : t < 10 ? 120 * (10 - t) : 0);
        }
        return s;
    }

    /**
     * Routes with both recorder names and builds the screen from the route's intent.
     */
    static ActivityController<ElectrocarActivity> open() throws Exception {
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/ble/ElectrocarActivity")
                .withStringArrayList("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("PC80B", "CardioLink"))).navigation();
        Intent intent = RouteOutcome.expect("/ble/ElectrocarActivity", ElectrocarActivity.class.getName());
        return Robolectric.buildActivity(ElectrocarActivity.class, intent).setup();
    }

    /** CardioLink patch: live wave, 30 s capture, result, upload with the mV samples; the next measurement connects again; a refusal after leaving and an unreachable server. */
    @Test
    public void cardioLinkCaptureUploadsAndNextMeasurementConnects() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            PaidContract.mark(backend, "PLUS-1001");
            // Location is granted up front so the scan does not wait on a permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            // The 250 live samples hold one spike, peaking 960 above baseline at sample 6, and are
            // flat after it.
            int[] live = new int[250];
            for (int i = 0; i < live.length; i++) {
                live[i] = 2048 + (i < 6 ? 160 * i : i < 12 ? 160 * (12 - i) : 0);
            }
            CardioLinkPeer patch = new CardioLinkPeer("C0:00:00:00:00:0C").live(live).advertise();
            ActivityController<ElectrocarActivity> screen = open();
            ElectrocarActivity activity = screen.get();
            // The test waits first for the wave step with the patch streaming, then for the
            // capture to end in the result step with streaming stopped.
            run(() -> shown(activity) instanceof CradioWaveFragment && patch.realTime());
            run(() -> shown(activity) instanceof ElecResultFragment);
            assertTrue(!patch.realTime());
            run(() -> !backend.store().measurements("ecg").isEmpty());
            JsonObject record = backend.store().measurements("ecg").get(0);
            assertEquals("ECG_CARDIO_GUARD", record.get("brandType").getAsString());
            JsonArray mv = record.getAsJsonArray("ecgData");
            // The uploaded mV samples must number more than 6250 and at most 7750, and must match
            // the replay buffer's size.
            assertTrue(String.valueOf(mv.size()), mv.size() > 250 * 25 && mv.size() <= 250 * 31);
            assertEquals(ElectrocarActivity.mCardioReplayBuffer.size(), mv.size());
            shown(activity).getView().findViewById(R.id.tv_check_report).performClick();
            run(() -> shown(activity) instanceof ReportFragment);
            screen.pause().stop().destroy();

            // A second screen on the same patch must connect again, making two connections in
            // total.
            ActivityController<ElectrocarActivity> next = open();
            run(() -> shown(next.get()) instanceof CradioWaveFragment && patch.realTime());
            assertEquals(2, patch.peer().connections());
            // The user leaves during the capture; the server's refusal (the package no longer has
            // ECG) then comes to a stopped screen and shows no dialog.
            // Rx hands an answer's crash to the app's uncaught-exception handler: kept here instead.
            List<Throwable> crashes = new ArrayList<>();
            // Errors Rx cannot deliver go into this list, which must stay empty after the late
            // refusal.
            RxJavaPlugins.setErrorHandler(crashes::add);
            PaidContract.unmark(backend, "PLUS-1001");
            // The screen is stopped while the capture is still running, so the refusal reaches a
            // stopped screen. The 500 ms real sleep and the idle that follow let the answer arrive
            // and run.
            next.pause().stop();
            run(() -> shown(next.get()) instanceof ElecResultFragment);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            // Resetting restores Rx's default handler before the asserts. The finally block resets
            // again in case the test fails earlier.
            RxJavaPlugins.reset();
            assertEquals("[]", crashes.toString());
            assertNull(next.get().getSupportFragmentManager().findFragmentByTag("auth"));
            next.destroy();

            // An upload that cannot reach the server is reported.
            PaidContract.mark(backend, "PLUS-1001");
            // Pointing the API address at an unreachable port makes the upload fail, so the screen
            // shows its failure toast.
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, "http://127.0.0.1:1/");
            ActivityController<ElectrocarActivity> third = open();
            run(() -> shown(third.get()) instanceof CradioWaveFragment && patch.realTime());
            run(() -> "提交失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            third.pause().stop().destroy();
        } finally {
            RxJavaPlugins.reset();
            backend.stop();
        }
    }

    @Test
    public void pc80bWaveResultUploadAndReplay() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            PaidContract.mark(backend, "PLUS-1001");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            int[] samples = recording();
            // The peer sends half the samples and holds, and reports a rate of 72 with result code
            // 1, which the record must echo.
            PC80BPeer pc80b = new PC80BPeer("PC80B-01", "C0:00:00:00:80:0B", samples, 72, 1).holdAt(2250).advertise();
            ActivityController<ElectrocarActivity> screen = open();
            ElectrocarActivity activity = screen.get();

            // Live: half the recording sent, the wave screen is drawing it from the queues.
            run(() -> pc80b.sent() == 2250 && shown(activity) instanceof WaveFormFragment
                    && StaticReceive.DRAWDATA.size() < 2000 && StaticReceive.DRAWTOTALDATA.size() < 2000);
            // During live capture the check view is visible; during replay it is invisible.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_check).getVisibility());
            // Resuming sends the remaining samples, which completes the recording and leads to the
            // result step.
            pc80b.resume();

            run(() -> shown(activity) instanceof ElecResultFragment);
            View result = shown(activity).getView();
            // The rate text carries a leading space.
            assertEquals(" 72", ((TextView) result.findViewById(R.id.tv_value_rate)).getText().toString());
            assertEquals("疑似心跳稍快请注意休息", ((TextView) result.findViewById(R.id.tv_check_describe)).getText().toString());
            RecyclerView grid = result.findViewById(R.id.recycle_view);
            // The grid holds nine cells; cell 1 is flagged by isTwin and cell 0 is not.
            List<ElecResult> cells = ((ElectAdapter) grid.getAdapter()).getData();
            assertEquals(9, cells.size());
            assertEquals("心跳稍快", cells.get(1).getName());
            assertTrue(cells.get(1).isTwin());
            assertTrue(!cells.get(0).isTwin());

            run(() -> !backend.store().measurements("ecg").isEmpty());
            JsonObject record = backend.store().measurements("ecg").get(0);
            assertEquals("ECG_CR", record.get("brandType").getAsString());
            assertEquals(72, record.get("heartRate").getAsInt());
            assertEquals(1, record.get("result").getAsInt());
            assertEquals("C0:00:00:00:80:0B", record.get("macAddress").getAsString());
            JsonArray ecg = record.getAsJsonArray("ecgData");
            // The stored samples must match the recording in count, and in value at every 97th
            // index. Because 97 and 125 share no factor, these checks land at many beat offsets:
            // indices 0, 97 and 194 fall at offsets 0, 97 and 69.
            assertEquals(samples.length, ecg.size());
            for (int i = 0; i < samples.length; i += 97) {
                assertEquals(samples[i], ecg.get(i).getAsInt());
            }

            // Replay: the report link shows the recorded file on the wave screen.
            result.findViewById(R.id.tv_check_report).performClick();
            // The replay buffers exist and are shorter than the recording, which shows playback
            // has begun consuming them.
            run(() -> shown(activity) instanceof WaveFormFragment && WaveFormFragment.mECGReplayTotalBuffer != null
                    && WaveFormFragment.mECGReplayTotalBuffer.size() < samples.length
                    && WaveFormFragment.mECGReplayBuffer.size() < samples.length);
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_check).getVisibility());
            screen.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    /** Error paths: a recording the recorder could not take (0x10) fails without upload; a refused socket fails after the retries. */
    @Test
    public void pc80bFailedRecordingAndRefusedSocketShowFailure() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            PaidContract.mark(backend, "PLUS-1001");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            // With 300 zero samples and status 0x10, the screen must reach the ECG failure step.
            // Three more seconds of looper time must still leave nothing uploaded.
            new PC80BPeer("PC80B-01", "C0:00:00:00:80:0B", new int[300], 0, 0x10).advertise();
            ActivityController<ElectrocarActivity> screen = open();
            run(() -> shown(screen.get()) instanceof ElecFailedFragment);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(backend.store().measurements("ecg").isEmpty());
            screen.pause().stop().destroy();

            // The RFCOMM socket for the serial-port service UUID is set to refuse connecting, so
            // this screen must end in the Bluetooth failure step.
            BluetoothDevice device = BlePeer.adapter().getRemoteDevice("C0:00:00:00:80:0B");
            shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                    .setConnectException(new IOException("refused"));
            ActivityController<ElectrocarActivity> again = open();
            run(() -> shown(again.get()) instanceof BleFailedFragment);
            again.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}

/*
 * Runs the oximeter screen through its route against an advertising oximeter peer and a local
 * backend, with the app's Bluetooth service bound ahead of time. signIn starts the backend, saves
 * the login result and registers the service binder. Each test then advertises a peer before
 * open() builds the screen, waits with run() on the peer link and on the fragment in fl_content,
 * and checks what is shown, printed on the receipt and posted. One test covers a good reading, one
 * an unreachable server and one a probe lifted mid-reading.
 */
package com.pelsatec.ble.layer.oxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.pro.StringUtil;
import com.comm.util.rx.RetrofitFactory;
import com.google.gson.JsonObject;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.BleFailedFragment;
import com.pelsatec.ble.layer.DeviceRun;
import com.pelsatec.ble.service.BluetoothLeService;
import com.pelsatec.ble.view.CircleWidgetView;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.ble.OximeterPeer;

import org.junit.After;
import org.junit.Before;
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
import java.util.function.BooleanSupplier;

/** PC-60NW-1 over the oximeter SDK: readings for 16 s, result, receipt and BloodOxygenInfoInsert; a probe-off reading disconnects. */
@RunWith(RobolectricTestRunner.class)
public class BloodOxygenActivityTest {
    /**
     * Started fresh in each signIn and stopped in each stop, so tests never share stored
     * measurements.
     */
    private BackendServer backend;

    /**
     * Polls up to 600 times, each round sleeping 20 ms of real time for background threads and
     * then advancing the main looper by 100 ms. That gives the condition up to 60 s of looper time
     * and about 12 s of wall time, and the final assert fails the test if it never held.
     */
    static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /**
     * The step currently shown is whatever fragment sits in fl_content, and callers compare its
     * type.
     */
    static Fragment shown(BloodOxygenActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start();
        StringUtil.INSTANCE.saveBean(StandInSession.login(backend));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Binding the app's service as Android would: the service created, its binder handed over.
        Intent bind = new Intent(app, BluetoothLeService.class);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class, bind).create().get();
        // Any bindService with an equal Intent gets this instance's binder, so the screen talks to
        // the service created here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BluetoothLeService.class), service.onBind(bind));
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Navigates through ARouter with the single allowed model in PARAM_CHECK_ONE, then builds the
     * activity from the Intent the route produced and takes it through setup.
     */
    private static ActivityController<BloodOxygenActivity> open() throws Exception {
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/ble/BloodOxygenActivity")
                .withStringArrayList("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("PC-60NW-1"))).navigation();
        Intent intent = RouteOutcome.expect("/ble/BloodOxygenActivity", BloodOxygenActivity.class.getName());
        return Robolectric.buildActivity(BloodOxygenActivity.class, intent).setup();
    }

    @Test
    public void readingsGiveResultAfter16sAndUpload() throws Exception {
        // The peer reports 96, 72 and 25; the 25 is shown and posted as 2.5, so the perfusion
        // index travels in tenths.
        OximeterPeer oximeter = new OximeterPeer("C0:00:00:00:00:60").reading(96, 72, 25).advertise();
        ActivityController<BloodOxygenActivity> screen = open();
        BloodOxygenActivity activity = screen.get();
        run(() -> oximeter.peer().isConnected());
        run(() -> shown(activity) instanceof OxygenResultFragment);
        View result = shown(activity).getView();
        assertEquals("96%", ((CircleWidgetView) result.findViewById(R.id.cwv_nspo2)).getValue());
        assertEquals("72", ((CircleWidgetView) result.findViewById(R.id.cwv_nPR)).getValue());
        assertEquals("2.5", ((CircleWidgetView) result.findViewById(R.id.cwv_fPI)).getValue());
        assertEquals(activity.getString(R.string.oxy_normal), DeviceRun.text(activity, R.id.tv_proposal_content));
        // The receipt is compared without its last line, because substring cuts off everything
        // from the final newline on.
        assertEquals("血氧\n姓名：陈静\n血氧饱和度96\n脉率范围值72\n灌注指数值2.5\n结果：正常\n建议：" + activity.getString(R.string.oxy_normal),
                DeviceRun.lastReceipt().substring(0, DeviceRun.lastReceipt().lastIndexOf("\n")));
        run(() -> !backend.store().measurements("bloodOxygen").isEmpty());
        JsonObject record = backend.store().measurements("bloodOxygen").get(0);
        assertEquals(96, record.get("saturation").getAsInt());
        assertEquals(72, record.get("pulseRate").getAsInt());
        assertEquals(2.5, record.get("perfusionIndex").getAsDouble(), 0.001);
        assertEquals("PC-60NW-1", record.get("equipmentModel").getAsString());
        assertEquals("C0:00:00:00:00:60", record.get("macAddress").getAsString());
        // After the upload, the screen must drop the link to the peer.
        run(() -> !oximeter.peer().isConnected());
        // A reading under 95 % is low.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, OxygenResultFragment.newInstance(91, 72, "2.5")).commitNow();
        assertEquals(activity.getString(R.string.oxy_low), DeviceRun.text(activity, R.id.tv_proposal_content));
        assertTrue(DeviceRun.lastReceipt().contains("\n结果：偏低\n"));
        screen.pause().stop().destroy();
    }

    @Test
    public void uploadThatCannotReachTheServerIsReported() throws Exception {
        // The API URL is changed before the screen opens, so the upload that follows the result
        // goes to an address it cannot reach.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, "http://127.0.0.1:1/");
        new OximeterPeer("C0:00:00:00:00:62").reading(96, 72, 25).advertise();
        ActivityController<BloodOxygenActivity> screen = open();
        run(() -> shown(screen.get()) instanceof OxygenResultFragment);
        // String.valueOf turns a missing toast into "null", so the loop keeps waiting instead of
        // throwing.
        run(() -> "提交失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        screen.pause().stop().destroy();
    }

    @Test
    public void probeOffReadingDisconnects() throws Exception {
        OximeterPeer oximeter = new OximeterPeer("C0:00:00:00:00:61").reading(97, 72, 25).advertise();
        ActivityController<BloodOxygenActivity> screen = open();
        BloodOxygenActivity activity = screen.get();
        run(() -> oximeter.peer().isConnected());
        // Lets 3 s of readings arrive before the probe is lifted, so the disconnect comes
        // mid-measurement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        oximeter.probeOff();
        run(() -> !oximeter.peer().isConnected() && shown(activity) instanceof BleFailedFragment);
        // 20 more seconds runs past the 16 s of readings, and the failure step must still be
        // showing with nothing posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(shown(activity) instanceof BleFailedFragment);
        assertFalse(backend.store().measurements("bloodOxygen").size() > 0);
        screen.pause().stop().destroy();
    }
}

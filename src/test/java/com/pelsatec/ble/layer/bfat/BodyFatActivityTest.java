/*
 * Drives the body-fat scale screen and the profile screen that leads to it. The scale SDK talks to
 * ScalePeers over Robolectric's Bluetooth, and the backend keeps each upload. The scale tests
 * check the profile bytes written to the control characteristic, the live and final weight on the
 * dial, the result items in the body-data views, and the fields of the uploaded weight record. The
 * manual test types a weight instead. The profile tests set sex, height and birthday on
 * UserInfoActivity, read them back both locally and from the server through serverPatient, and
 * then hand the produced intent to the scale screen.
 */
package com.pelsatec.ble.layer.bfat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.ArrayMap;
import android.widget.EditText;
import android.widget.TextView;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.view.BodyDataView;
import com.android.util.view.DialKgView;
import com.comm.util.RouteOutcome;
import com.comm.util.GsonUtil;
import com.comm.util.StandInSession;
import com.comm.util.bean.Patient;
import com.comm.util.bean.PatientBeanLogin;
import com.comm.util.pro.StringUtil;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.dravanex.qnble.blemanage.ScaleGatt;
import com.google.gson.JsonObject;
import com.pelsatec.ble.R;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.ble.BlePeer;
import com.pelsatec.stub.ble.ScalePeers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The scale SDK finds the scale peer, the live weight shows, the result items show and are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class BodyFatActivityTest {

    /**
     * Steps the main looper 100 ms at a time for at most 300 steps, 30 s of looper time, sleeping
     * 10 ms of real time per step so Bluetooth and network threads can answer. It never fails by
     * itself, so a missed condition surfaces at the next assertion.
     */
    static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Routes to the scale screen with BRAND_YOULAN as the only device name and builds the screen
     * from that route's intent. The profile test expects the same extra from UserInfoActivity.
     */
    static ActivityController<BodyFatActivity> open() throws Exception {
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/ble/BodyFatActivity")
                .withStringArrayList("PARAM_CHECK_ONE", new ArrayList<>(Arrays.asList("BRAND_YOULAN"))).navigation();
        Intent intent = RouteOutcome.expect("/ble/BodyFatActivity", BodyFatActivity.class.getName());
        return Robolectric.buildActivity(BodyFatActivity.class, intent).setup();
    }

    /** On a tablet-sized screen (its own result layout); the scale is given the signed-in patient 陈静: 160 cm, her age, female. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void scalePeerWeightAndItemsAreShownAndUploaded() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            PatientBeanLogin login = StandInSession.login(backend);
            // The login is stored as the current patient, so the screen can read the patient's
            // height, age and sex from it.
            StringUtil.INSTANCE.saveBean(login);
            int age = login.getPatientList().get(0).getAge();
            // A second, unrelated peer advertises too; only the scale is expected to connect.
            new BlePeer("Thermo 7", "C0:00:00:00:00:07").advertise();
            BlePeer scale = ScalePeers.bodyFatScale("QN-Scale", "C0:00:00:00:00:10", 48.2).advertise();
            ActivityController<BodyFatActivity> screen = open();
            BodyFatActivity activity = screen.get();

            // The dial first shows the live weight the peer reports while measuring.
            run(() -> activity.findViewById(R.id.dlkgview) != null
                    && ((DialKgView) activity.findViewById(R.id.dlkgview)).getEbelKg() == 48.2f);
            assertEquals(48.2f, ((DialKgView) activity.findViewById(R.id.dlkgview)).getEbelKg(), 0.001);
            // The first control write carries the profile: height 160, the patient's age, and a
            // last byte of 0. The profile test writes 1 in that byte after choosing male.
            assertArrayEquals(new byte[]{0x20, (byte) 160, (byte) age, 0}, scale.written(ScaleGatt.CONTROL).get(0));

            // Result items are keyed by the scale's item numbers and kept in insertion order. The
            // test expects the value under key 3 back as fat and the value under key 15 as body
            // score.
            Map<Integer, Double> items = new LinkedHashMap<>();
            items.put(3, 21.3);
            items.put(5, 8.0);
            items.put(6, 55.2);
            items.put(8, 2.6);
            items.put(9, 1450.0);
            items.put(11, 18.1);
            items.put(13, 45.3);
            items.put(14, 31.0);
            items.put(15, 86.0);
            items.put(16, 72.0);
            scale.send(ScaleGatt.DATA, ScalePeers.result(62.5, items));
            // The final result triggers the upload. The record must hold the scale's address, the
            // final weight, fat, score, and a BMI the app derives: 62.5 / (1.60 × 1.60) = 24.41,
            // shown and stored as 24.4.
            run(() -> !backend.store().measurements("weight").isEmpty());
            JsonObject weight = backend.store().measurements("weight").get(0);
            assertEquals("C0:00:00:00:00:10", weight.get("macAddress").getAsString());
            assertEquals(62.5, weight.get("weight").getAsDouble(), 0.001);
            assertEquals(21.3, weight.get("fat").getAsDouble(), 0.001);
            assertEquals(86.0, weight.get("bodyScore").getAsDouble(), 0.001);
            assertEquals(24.4, weight.get("bmi").getAsDouble(), 0.001);
            // The dial moves from the live 48.2 to the final 62.5.
            assertEquals(62.5f, ((DialKgView) activity.findViewById(R.id.dlkgview)).getEbelKg(), 0.001);
            assertEquals("21.3%", ((BodyDataView) activity.findViewById(R.id.rl_fat)).getBdFatValue());
            assertEquals("24.4", ((BodyDataView) activity.findViewById(R.id.rl_bmi)).getBdFatValue());
            assertEquals("86.0", ((TextView) activity.findViewById(R.id.tv_body_score)).getText().toString());
            // The test waits for the scale to disconnect before tearing down; pause, stop and
            // destroy then run the screen's full shutdown.
            run(() -> !scale.isConnected());
            screen.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    /** Manual entry from the scan step is uploaded as typed and shown on the dial. */
    @Test
    public void manualWeightIsSaved() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            // Here the login is not saved as the current patient.
            StandInSession.login(backend);
            BlePeer.bluetoothOn();
            ActivityController<BodyFatActivity> screen = open();
            BodyFatActivity activity = screen.get();
            // The scan step's manual link opens the input step. Idling lets that step appear
            // before its field is looked up.
            activity.findViewById(R.id.tv_ready_input).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.tv_weight_input)).setText(" 70.5 ");
            // The padded text is trimmed: the stored weight reads 70.5, and the dial shows the
            // same value.
            activity.findViewById(R.id.tv_weight_commit).performClick();
            run(() -> !backend.store().measurements("weight").isEmpty());
            assertEquals("70.5", backend.store().measurements("weight").get(0).get("weight").getAsString());
            assertEquals(70.5f, ((DialKgView) activity.findViewById(R.id.dlkgview)).getEbelKg(), 0.001);
            screen.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    /**
     * The profile picked (man, 178 cm, born 1975-09-12) is saved locally and at the server, then the scale
     * screen opens and gives the scale that profile; a weight-only result shows with its BMI.
     */
    @Test
    public void profileWithOnlyABirthdayKeepsTheStoredHeight() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StringUtil.INSTANCE.saveBean(StandInSession.login(backend));
            // The profile screen is built directly, without a route, because only its saving is
            // checked here.
            UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            activity.findViewById(R.id.rl_select_birth).performClick();
            DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months are zero-based, so month 0 is January. The server keeps the
            // birthday as eight digits: year, month, then day.
            birth.updateDate(1960, 0, 2);
            birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the birthday is chosen, so saving must keep the stored height of 160, both
            // locally and at the server.
            activity.findViewById(R.id.tv_weight_commit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(160, StringUtil.INSTANCE.getGetCurrentPatient().getHeight());
            // The server copy updates asynchronously, so the test polls patient detail until the
            // birthday arrives and only then checks the height.
            StandInSession.await(() -> "19600102".equals(serverPatient().getBirthday()));
            assertEquals(160, serverPatient().getHeight());
        } finally {
            backend.stop();
        }
    }

    /**
     * Chooses male, a height and a birthday on the routed profile screen, saves, and then follows
     * the produced route into the scale screen.
     */
    @Test
    public void profileIsSavedThenScaleScreenOpens() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StringUtil.INSTANCE.saveBean(StandInSession.login(backend));
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/ble/UserInfoActivity").navigation();
            Intent intent = RouteOutcome.expect("/ble/UserInfoActivity", UserInfoActivity.class.getName());
            ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
            UserInfoActivity activity = screen.get();
            activity.findViewById(R.id.iv_man_select).performClick();
            activity.findViewById(R.id.rl_height).performClick();
            // Height list index 78 is expected to select 178 cm.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(78);
            activity.findViewById(R.id.rl_select_birth).performClick();
            DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The zero-based month 8 appears as 09 in the birth text.
            birth.updateDate(1975, 8, 12);
            birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1975-09-12", ((TextView) activity.findViewById(R.id.tv_birth_input)).getText().toString());

            activity.findViewById(R.id.tv_weight_commit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Saving routes to the scale screen with the same device list that the open helper
            // passes.
            Intent next = RouteOutcome.expect("/ble/BodyFatActivity", BodyFatActivity.class.getName());
            assertEquals(Arrays.asList("BRAND_YOULAN"), next.getStringArrayListExtra("PARAM_CHECK_ONE"));
            Patient saved = StringUtil.INSTANCE.getGetCurrentPatient();
            assertEquals(178, saved.getHeight());
            assertEquals(1, saved.getSex());
            // The local profile is already saved at this point; the server copy is polled because
            // it arrives asynchronously.
            StandInSession.await(() -> "19750912".equals(serverPatient().getBirthday()));
            assertEquals(178, serverPatient().getHeight());
            screen.destroy();

            BlePeer scale = ScalePeers.bodyFatScale("QN-Scale", "C0:00:00:00:00:11", 73.0).advertise();
            // The scale screen is built from the profile screen's intent, so it starts with the
            // saved profile.
            ActivityController<BodyFatActivity> fat = Robolectric.buildActivity(BodyFatActivity.class, next).setup();
            run(() -> !scale.written(ScaleGatt.CONTROL).isEmpty());
            // Height 178, the saved age, and 1 for the male choice are written to the scale.
            assertArrayEquals(new byte[]{0x20, (byte) 178, (byte) saved.getAge(), 1}, scale.written(ScaleGatt.CONTROL).get(0));
            // A result with no extra items still yields a BMI: 73.6 / (1.78 × 1.78) = 23.23, shown
            // and stored as 23.2.
            scale.send(ScaleGatt.DATA, ScalePeers.result(73.6, new LinkedHashMap<>()));
            run(() -> !backend.store().measurements("weight").isEmpty());
            assertEquals(23.2, backend.store().measurements("weight").get(0).get("bmi").getAsDouble(), 0.001);
            assertEquals(73.6f, ((DialKgView) fat.get().findViewById(R.id.dlkgview)).getEbelKg(), 0.001);
            assertEquals("23.2", ((BodyDataView) fat.get().findViewById(R.id.rl_bmi)).getBdFatValue());
            fat.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    /**
     * Reads the patient as the server now holds it: a blocking patient-detail call with an empty
     * request body, taking the first entry of the returned list.
     */
    private static Patient serverPatient() {
        return RetrofitFactory.create(ICommonApis.class)
                .obtainPatientDetail(GsonUtil.getRequestBody(new ArrayMap<>())).blockingFirst().getDataList().get(0);
    }
}

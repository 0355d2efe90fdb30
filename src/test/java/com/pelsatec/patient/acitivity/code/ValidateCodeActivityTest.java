/*
 * Tests the verification-code screen against a local BackendServer. It covers the countdown label
 * and how it turns into a resend link once looper time passes the countdown. A resend makes the
 * server record a code. A wrong code leaves no token, starts nothing and keeps the screen open.
 * The right code stores a token the server recognizes. A new mobile number is then routed to the
 * profile screen with the number and code as extras. The seeded StandInSession.MOBILE instead
 * reaches the main screen, saves patient code 1001, and finishes. setUp and tearDown give each
 * test its own server, API address and trampoline scheduler.
 */
package com.pelsatec.patient.acitivity.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.pro.StringUtil;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.patient.login.LoginInfoSupplyActivity;
import com.pelsatec.stub.backend.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The code screen's countdown and resend, then sign-in by the code the stand-in sent. */
@RunWith(RobolectricTestRunner.class)
public class ValidateCodeActivityTest {
    /**
     * Each test gets its own server: started in setUp, stopped in tearDown.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // The API address is set before any screen is built, so every request reaches this test's
        // server.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, backend.url());
        RouteOutcome.useThisApplication();
        // Requests run in line, so each answer is on the main looper once the call returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Rx plugins are reset first, so tests that follow get the real IO scheduler.
        RxJavaPlugins.reset();
        backend.stop();
    }

    @Test
    public void newMobileRefusedOnAWrongCodeThenGoesToTheProfileScreen() {
        String mobile = "13900002002";
        ValidateCodeActivity activity = open(mobile);
        TextView countdown = activity.findViewById(R.id.txt_validate_code_countdown);
        // While counting down, the label ends with the seconds suffix.
        assertTrue(countdown.getText().toString().endsWith("s后重新获取"));
        // idleFor advances the looper clock by 61 seconds and runs every countdown tick due in
        // that time. After that, the label reads as the resend prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", countdown.getText().toString());
        // Tapping the resend label requests a new code, and idling delivers the server's reply.
        countdown.performClick();
        idle();
        String code = backend.store().lastCode(mobile);
        assertNotNull(code);

        EditText edit = activity.findViewById(R.id.edit_validate_code);
        // Picks a code certain to be wrong: 111111 when the real code is 000000, otherwise 000000.
        edit.setText(code.equals("000000") ? "111111" : "000000");
        // No button is pressed. The idle after setText is what lets the check on the entered code
        // finish.
        idle();
        assertEquals("", SharedPreferencesUtils.getParam(activity, GsonUtil.SHARE_TOKEN_KEY, ""));
        // peek leaves the started-activity queue untouched, so the route expected later is still
        // there.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The field is emptied before the right code is typed, so the whole code arrives again as
        // new text.
        edit.setText("");
        edit.setText(code);
        idle();
        String token = (String) SharedPreferencesUtils.getParam(activity, GsonUtil.SHARE_TOKEN_KEY, "");
        assertTrue(backend.store().hasSession(token));
        // A number the server does not know goes to the profile screen. Both the number and the
        // accepted code are passed on.
        Intent next = RouteOutcome.expect("/patient/LoginInfoSupplyActivity", LoginInfoSupplyActivity.class.getName());
        assertEquals(mobile, next.getStringExtra("param_mobile"));
        assertEquals(code, next.getStringExtra(ValidateCodeActivity.PARAM_VERSION_CODE));
        // This screen stays open on the profile route, unlike the seeded number's path below.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void seededMobileSignsInToTheMainScreen() {
        // The seeded number belongs to an existing patient, whose patient code the server reports
        // as 1001.
        ValidateCodeActivity activity = open(StandInSession.MOBILE);
        // A code is requested here, and the next line types whichever code the server last
        // recorded for this number.
        activity.findViewById(R.id.txt_validate_code_countdown).performClick();
        idle();
        EditText edit = activity.findViewById(R.id.edit_validate_code);
        edit.setText(backend.store().lastCode(StandInSession.MOBILE));
        idle();

        String token = (String) SharedPreferencesUtils.getParam(activity, GsonUtil.SHARE_TOKEN_KEY, "");
        assertTrue(backend.store().hasSession(token));
        // The patient code is stored as an int; the default of -1 would show a missing key.
        assertEquals(1001, SharedPreferencesUtils.getParam(activity, GsonUtil.SHARE_PATIENTCODE_KEY, -1));
        // The saved login bean must carry the same session id as the token preference.
        assertEquals(token, StringUtil.INSTANCE.getGetBean().getSessionId());
        RouteOutcome.expect("/patient/MainHealthActivity", "com.pelsatec.patient.acitivity.MainHealthActivity");
        assertTrue(activity.isFinishing());
    }

    /**
     * Navigates by route with the phone number extra and builds the screen from the routed intent.
     * It also checks that the number appears in the phone label.
     */
    private static ValidateCodeActivity open(String mobile) {
        ARouter.getInstance().build("/patient/ValidateCodeActivity").withString(ValidateCodeActivity.Intent_Phone_Number, mobile).navigation();
        Intent intent = RouteOutcome.expect("/patient/ValidateCodeActivity", ValidateCodeActivity.class.getName());
        ValidateCodeActivity activity = Robolectric.buildActivity(ValidateCodeActivity.class, intent).setup().get();
        TextView phone = activity.findViewById(R.id.txt_validate_code_phone);
        assertTrue(phone.getText().toString().contains(mobile));
        return activity;
    }

    /**
     * Runs everything posted to the main looper, including request answers delivered there.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

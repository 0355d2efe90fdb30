/*
 * Runs the settings screen against a local BackendServer. It logs in to get a session and opens
 * the screen by its ARouter path. It checks the version label and that the agreement button routes
 * to AgreementActivity. Logout is then tapped, and the test checks three results: the server no
 * longer holds the session, the token preference is empty, and LoginActivity is started. From that
 * login intent it signs in again to show the app still reaches the same server. The Rx IO
 * scheduler swap and the server are both undone in the finally block, so a failing assertion
 * cannot leak them into other tests.
 */
package com.pelsatec.patient.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.pro.SharedPreferencesUtils;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.code.AgreementActivity;
import com.pelsatec.patient.login.LoginActivity;
import com.pelsatec.stub.backend.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Version shown, agreement link, logout ends the server session, clears the prefs and opens login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutEndsTheSessionClearsPrefsAndSigningInAgainReachesTheServer() throws Exception {
        // The server must be running before login, and it is stopped in the finally block whatever
        // the outcome.
        BackendServer backend = BackendServer.start();
        // Swapping the IO scheduler for trampoline runs each request on the calling thread. After
        // idling the main looper, the answers have therefore already been handled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            // The session id is kept so the test can prove that logout removes it on the server
            // side.
            String session = StandInSession.login(backend).getSessionId();
            RouteOutcome.useThisApplication();
            // Navigation goes through ARouter, and RouteOutcome.expect returns the intent that
            // route produced; the activity is built from that intent.
            ARouter.getInstance().build("/patient/SettingActivity").navigation();
            Intent intent = RouteOutcome.expect("/patient/SettingActivity", SettingActivity.class.getName());
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
            // Only the fixed prefix is checked; the version text after it is not.
            assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().startsWith("版本   V"));

            activity.findViewById(R.id.blt_agreement).performClick();
            RouteOutcome.expect("/patient/Agreement", AgreementActivity.class.getName());

            // This is checked before logout, so the false result after the tap can only come from
            // logout itself.
            assertTrue(backend.store().hasSession(session));
            activity.findViewById(R.id.tv_quit).performClick();
            // Idling lets the logout response and the steps that follow it (clearing preferences,
            // starting login) run on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(backend.store().hasSession(session));
            // The default is "", so the check passes whether the token key was emptied or removed.
            assertEquals("", SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), GsonUtil.SHARE_TOKEN_KEY, ""));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());

            // The server settings outlive the clear: signing in again reaches the stand-in.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            ((EditText) login.findViewById(R.id.login_username)).setText("13900003003");
            ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
            // With the agreement box ticked, the login button requests a code. A non-null last
            // code for the number shows that request reached this server.
            login.findViewById(R.id.login_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(backend.store().lastCode("13900003003"));
        } finally {
            // Rx plugins are reset before the server stops, so later tests get the real IO
            // scheduler.
            RxJavaPlugins.reset();
            backend.stop();
        }
    }
}

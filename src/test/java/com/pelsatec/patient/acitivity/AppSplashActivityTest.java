/*
 * Drives the splash screen through the consent dialog and the startup config fetch. On a first
 * start an AlertDialog shows text with two clickable links. Disagree finishes the screen without
 * storing IS_AGREE_MENT, while agree stores true and later starts show no dialog. startAgreed
 * stores consent, points RetrofitFactory at a local BackendServer, picks an env key and grants
 * permissions before building the screen. With ENV_HEALTH the fetched config sets the IM app key
 * and the video host and routes to the main screen; with ENV_NONE the splash stays open. runUntil
 * keeps the main looper moving while waiting for the asynchronous reply.
 */
package com.pelsatec.patient.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.pro.SharedPreferencesUtils;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.code.AgreementWebActivity;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.stub.backend.BackendServer;

import io.rong.imkit.RongIM;

import com.comm.util.RouteOutcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppSplashActivityTest {

    /**
     * Idles first so a dialog posted during setup is showing. Returns null when the latest dialog
     * is not a showing AlertDialog, which is how the skip test detects that no dialog appeared.
     */
    private AlertDialog consentDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void firstStartShowsConsentWithTwoLinksAndDisagreeCloses() throws Exception {
        RouteOutcome.useThisApplication();
        AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        AlertDialog dialog = consentDialog();
        TextView text = (TextView) findText(dialog);
        Spanned spanned = (Spanned) text.getText();
        // Exactly two links must be present in the consent text.
        assertEquals(2, spanned.getSpans(0, spanned.length(), ClickableSpan.class).length);

        // The second link opens the privacy policy page, an asset shown in a WebView.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Calling the span's onClick runs its handler directly; the activity it launches is then
        // taken from the application's started-activity queue.
        links[1].onClick(text);
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementWebActivity.class.getName(), privacy.getComponent().getClassName());
        // Building the page from that intent lets the test read the URL its WebView loaded.
        AgreementWebActivity page = Robolectric.buildActivity(AgreementWebActivity.class, privacy).setup().get();
        assertEquals("file:///android_asset/jyprivateagreement.html",
                shadowOf((WebView) page.findViewById(R.id.web_view_agree)).getLastLoadedUrl());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // getParam returns an Object; String.valueOf plus parseBoolean reads a stored Boolean or
        // String alike, and the default false applies when nothing was stored.
        assertFalse(Boolean.parseBoolean(String.valueOf(SharedPreferencesUtils.getParam(splash, AppSplashActivity.IS_AGREE_MENT, false))));
    }

    @Test
    public void agreeStoresTheFlagAndLaterStartsSkipTheDialog() {
        ActivityController<AppSplashActivity> first = Robolectric.buildActivity(AppSplashActivity.class).setup();
        consentDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.get().isFinishing());
        // Comparing with the boxed true requires the stored value to be a Boolean, not the text
        // "true".
        assertEquals(true, SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), AppSplashActivity.IS_AGREE_MENT, false));
        first.pause().stop().destroy();

        // Clears the remembered latest dialog so the first start's dialog cannot be returned for
        // the second start.
        ShadowDialog.reset();
        Robolectric.buildActivity(AppSplashActivity.class).setup();
        assertNull(consentDialog());
    }

    /** Agreed before, permissions granted: the config is fetched from the backend stand-in. */
    private AppSplashActivity startAgreed(BackendServer backend, String env) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // All settings are written before the activity is built, because setup runs onCreate,
        // which reads them.
        SharedPreferencesUtils.setParam(app, AppSplashActivity.IS_AGREE_MENT, true);
        SharedPreferencesUtils.setParam(app, RetrofitFactory.KEY_API_URL, backend.url());
        SharedPreferencesUtils.setParam(app, "key_env", env);
        // Granted up front so startup does not stop at permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(AppSplashActivity.class).setup().get();
    }

    /**
     * Checks done, then sleeps 50 ms and idles the main looper, until done holds or millis pass;
     * 10000 ms allows about 200 rounds. It returns quietly on timeout, leaving the failure to the
     * caller's assertion.
     */
    private static void runUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void configFromTheServerInitialisesImAndOpensTheMainScreen() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            RouteOutcome.useThisApplication();
            AppSplashActivity splash = startAgreed(backend, "ENV_HEALTH");
            // Finishing the splash is the sign that the config arrived and navigation happened.
            runUntil(splash::isFinishing, 10000);
            assertTrue(splash.isFinishing());
            assertEquals("stub-rong-appkey", RongIM.getAppKey());
            assertEquals("http://127.0.0.1/video", SharedPreferencesUtils.getAppConfig("keyAppConfig").getAgoraVideoHost());
            RouteOutcome.expect("/patient/MainHealthActivity", MainHealthActivity.class.getName());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aRefusedConfigKeepsTheSplashOpen() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            AppSplashActivity splash = startAgreed(backend, "ENV_NONE");
            // A condition that is never true makes it wait the full 4 seconds, so a late finish
            // would still be caught.
            runUntil(() -> false, 4000);
            assertFalse(splash.isFinishing());
        } finally {
            backend.stop();
        }
    }

    private static android.view.View findText(AlertDialog dialog) {
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.getWindow().getDecorView();
        return findTextWithSpans(root);
    }

    /**
     * Depth-first search over children in index order. It returns the first TextView whose text is
     * Spanned with at least one ClickableSpan, or null when there is none.
     */
    private static android.view.View findTextWithSpans(android.view.View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class).length > 0) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findTextWithSpans(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

package com.pelsatec.patient.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.comm.util.pro.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppSplashActivityTest {

    private AlertDialog consentDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void firstStartShowsConsentWithTwoLinksAndDisagreeCloses() {
        AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        AlertDialog dialog = consentDialog();
        TextView text = (TextView) findText(dialog);
        Spanned spanned = (Spanned) text.getText();
        assertEquals(2, spanned.getSpans(0, spanned.length(), ClickableSpan.class).length);

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertFalse(Boolean.parseBoolean(String.valueOf(SharedPreferencesUtils.getParam(splash, AppSplashActivity.IS_AGREE_MENT, false))));
    }

    @Test
    public void agreeStoresTheFlagAndLaterStartsSkipTheDialog() {
        ActivityController<AppSplashActivity> first = Robolectric.buildActivity(AppSplashActivity.class).setup();
        consentDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.get().isFinishing());
        assertEquals(true, SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), AppSplashActivity.IS_AGREE_MENT, false));
        first.pause().stop().destroy();

        ShadowDialog.reset();
        Robolectric.buildActivity(AppSplashActivity.class).setup();
        assertNull(consentDialog());
    }

    private static android.view.View findText(AlertDialog dialog) {
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.getWindow().getDecorView();
        return findTextWithSpans(root);
    }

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

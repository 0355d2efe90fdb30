/*
 * Runs CustomCountTimer over 60 seconds with 1-second ticks on Robolectric's main looper.
 * Simulated time is advanced to check the label text and its clickability during the countdown and
 * after it. The Handler counts the messages the timer sends: none may arrive mid-count, and
 * exactly one must arrive after the finish.
 */
package com.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The verification-code resend label counts down, then offers the resend and triggers the prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomCountTimerTest {

    @Test
    public void countsDownThenOffersResend() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        TextView label = new TextView(context);
        AtomicInteger prompts = new AtomicInteger();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            prompts.incrementAndGet();
            return true;
        });
        new CustomCountTimer(60 * 1000, 1000, label, context, handler).start();
        // Idling without advancing time runs the first tick, so the label shows the full 60
        // seconds and is not clickable.
        ShadowLooper.idleMainLooper();

        assertEquals("60s后重新获取", label.getText().toString());
        assertFalse(label.isClickable());
        // Advancing 30 s from the start leaves 30 s remaining.
        ShadowLooper.idleMainLooper(30_000, TimeUnit.MILLISECONDS);
        assertEquals("30s后重新获取", label.getText().toString());
        assertEquals(0, prompts.get());

        // Another 31 s passes the 60 s total, so the finish has run, restoring the label and
        // sending the single message.
        ShadowLooper.idleMainLooper(31_000, TimeUnit.MILLISECONDS);
        assertEquals("重新获取验证码", label.getText().toString());
        assertTrue(label.isClickable());
        assertEquals(1, prompts.get());
    }
}

package com.comm.util;

import android.view.View;

/**
 * Click listener that lets through at most one click per second, and a few app-wide helpers.
 */
public abstract class EventUtil implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY = 1000;
    private static long lastFastClickTime;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY) return;
        lastClickTime = now;
        onEventClick(v);
    }

    protected abstract void onEventClick(View v);

    /** This build is the patient app (the doctor side shares the code). */
    public static boolean isPatient() {
        return true;
    }

    /** A unit as small grey HTML text, to follow a value. */
    public static String getUnitText(String unit) {
        return "<font color='#999999'><small>" + unit + "</small></font>";
    }

    /** True when at least a second has passed since the last call that returned true or false. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean allowed = now - lastFastClickTime >= MIN_CLICK_DELAY;
        lastFastClickTime = now;
        return allowed;
    }
}

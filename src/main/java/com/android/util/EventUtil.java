package com.android.util;

import android.view.View;

/**
 * Click listener that lets through at most one click per second.
 */
public abstract class EventUtil implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY) return;
        lastClickTime = now;
        onEventClick(v);
    }

    protected abstract void onEventClick(View v);
}

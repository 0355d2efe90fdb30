package com.android.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sleep chart of the wristband: the data is one character per 10-minute slot ('0' awake,
 * '1' light sleep, '2' deep sleep); each slot is drawn as a bar, deeper sleep taller and darker.
 */
public class ViewBodySleep extends View {
    private static final int[] COLORS = {Color.rgb(0xff, 0xc1, 0x07), Color.rgb(0x90, 0xca, 0xf9),
            Color.rgb(0x3f, 0x51, 0xb5)};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String sleepData;

    public ViewBodySleep(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSleepData() {
        return sleepData;
    }

    public void setSleepData(String data) {
        sleepData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sleepData == null || sleepData.isEmpty()) return;
        float slot = getWidth() / (float) sleepData.length();
        for (int i = 0; i < sleepData.length(); i++) {
            int level = sleepData.charAt(i) - '0';
            if (level < 0 || level > 2) continue;
            paint.setColor(COLORS[level]);
            float top = getHeight() * (2 - level) / 3f;
            canvas.drawRect(i * slot, top, (i + 1) * slot, getHeight(), paint);
        }
    }
}

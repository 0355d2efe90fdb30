/*
 * Runs as the view's drawing thread. Every 20 ms it drains the points DataComputor has released
 * into a fixed ring of 1250 slots, writing a null after the newest so the trace has a break ahead
 * of it. onDraw walks the ring from left to right, lifting the pen at each null. Sizing the view
 * replaces the ring, so the trace starts empty after layout.
 */
package com.pelsatec.ble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.pelsatec.ble.layer.elec.DataComputor;

import java.util.Arrays;

/**
 * The running ECG trace of the CardioLink screen: takes the points DataComputor releases for
 * plotting (mV, 250 a second) and draws them across the view, 1 mV = 10 mm at mid-height.
 */
public class DrawThreadCradio extends BaseDraw {
    /**
     * The whole width always holds 1250 points, 5 seconds at 250 a second, whatever the screen
     * size.
     */
    private static final int POINTS = 1250;

    public DrawThreadCradio(Context context) {
        super(context);
    }

    public DrawThreadCradio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawThreadCradio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void run() {
        super.run();
        // The loop holds the monitor throughout; wait releases it, which lets the synchronized
        // Continue get in and notify.
        synchronized (this) {
            while (!stop) {
                try {
                    if (pause) {
                        wait();
                        continue;
                    }
                    // Takes every point released since the last tick, so a slow tick draws a burst
                    // rather than losing points.
                    for (Float mv : DataComputor.Companion.getInstance().shiftPointToPlot()) {
                        addMv(mv);
                    }
                    // A timed wait rather than a sleep, so the lock is free in between and Stop's
                    // wake-up is not blocked.
                    wait(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void addMv(float mv) {
        Float[] ring = data2draw;
        // Before layout, data2draw is still BaseDraw's one-slot array, and points arriving then
        // are dropped.
        if (ring.length != POINTS) {
            return;
        }
        if (arrayIndex >= ring.length) {
            arrayIndex = 0;
        }
        ring[arrayIndex] = mv;
        // The null after the newest point keeps the old trace ahead from being joined to it.
        ring[(arrayIndex + 1) % ring.length] = null;
        arrayIndex++;
        postInvalidate();
    }

    /** Empties the trace: every slot back to null, the gap this view leaves blank, and redraws. */
    @Override
    public void cleanWaveData() {
        Arrays.fill(data2draw, null);
        arrayIndex = 0;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        weight = w;
        stepx = w / (float) POINTS;
        data2draw = new Float[POINTS];
        arrayIndex = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        paint.setColor(Color.parseColor("#23BDC5"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dm.density);
        Path path = new Path();
        boolean pen = false;
        Float[] ring = data2draw;
        for (int i = 0; i < ring.length; i++) {
            Float mv = ring[i];
            if (mv == null) {
                pen = false;
                continue;
            }
            // Positive mV goes up: 0.5 mV lands 5 mm above the centre line.
            float y = height / 2f - BackGround.fMMgetPxfory(mv * 10f);
            if (pen) {
                path.lineTo(i * stepx, y);
            } else {
                path.moveTo(i * stepx, y);
                pen = true;
            }
        }
        canvas.drawPath(path, paint);
    }
}

/*
 * Runs as the view's drawing thread, taking one sample at a time through BaseDraw.addData, which
 * leaves a -1 gap ahead of the newest. The live queue always wins, and the replay buffer is read
 * only while no live samples wait. onSizeChanged sizes the ring to the samples that fit across the
 * width at 25 mm/s and fixes the vertical scale. onDraw lifts the pen at each negative or null
 * slot.
 */
package com.pelsatec.ble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.fennolor.base.BaseDate;
import com.pelsatec.ble.layer.elec.WaveFormFragment;
import com.pelsatec.ble.layer.elec.recvdata.StaticReceive;

/**
 * The running ECG trace of the PC80B screen: live samples from StaticReceive.DRAWDATA as they come
 * (150 a second), or, when none come, the replay buffer of WaveFormFragment; 25 mm/s on the grid
 * of BackGround, 2048 at mid-height.
 */
public class DrawThreadPC80B extends BaseDraw {
    /**
     * 25 mm/s at 150 samples a second gives 1/6 mm per sample.
     */
    private static final float MM_PER_SAMPLE = 25f / 150f;
    private float heightMm = 0;
    private float zoomECGforMm = 0;
    protected int gain = 2;

    public DrawThreadPC80B(Context context) {
        super(context);
    }

    public DrawThreadPC80B(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawThreadPC80B(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void run() {
        super.run();
        synchronized (this) {
            while (!stop) {
                try {
                    if (pause) {
                        wait();
                        continue;
                    }
                    if (StaticReceive.DRAWDATA.size() > 0) {
                        BaseDate.Wave wave = StaticReceive.DRAWDATA.remove(0);
                        addData(wave.data);
                        // A backlog over 20 samples shortens the wait from 6 to 3 ms so the trace
                        // catches up.
                        wait(StaticReceive.DRAWDATA.size() > 20 ? 3 : 6);
                    } else if (WaveFormFragment.mECGReplayBuffer != null && WaveFormFragment.mECGReplayBuffer.size() > 0) {
                        addData(WaveFormFragment.mECGReplayBuffer.remove(0));
                        wait(6);
                    } else {
                        wait(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Leftover live samples are dropped on stop, so the next run does not start with stale
            // ones.
            StaticReceive.DRAWDATA.clear();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        weight = w;
        stepx = BackGround.fMMgetPxfory(MM_PER_SAMPLE);
        // The ring holds as many samples as fit across the width: with stepx 1 px and a 1080 px
        // width, 1080 slots, about 7.2 seconds; a zero step falls back to one slot.
        int count = stepx > 0 ? Math.max(1, (int) (w / stepx)) : 1;
        Float[] ring = new Float[count];
        for (int i = 0; i < ring.length; i++) {
            ring[i] = -1f;
        }
        data2draw = ring;
        arrayIndex = 0;
        heightMm = BackGround.fPXgetMMforY(h);
        // Millimetres per raw unit follow the paper's height as BackGround last measured it: with
        // a 60 mm grid, 0.1 mm per unit.
        zoomECGforMm = BackGround.gridHeigh / 600f;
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
            Float v = ring[i];
            if (v == null || v < 0) {
                pen = false;
                continue;
            }
            // y is worked out in mm from the top, then converted to pixels: at gain 2 with 0.1 mm
            // per unit, sample 2098 is 10 mm above the middle.
            float y = BackGround.fMMgetPxfory(heightMm / 2f - zoomECGforMm * (gain * (v - 2048)));
            if (pen) {
                path.lineTo(i * stepx, y);
            } else {
                path.moveTo(i * stepx, y);
                pen = true;
            }
        }
        canvas.drawPath(path, paint);
    }

    public void setGain(int gain) {
        // No invalidate here; the new gain shows on the next redraw, which each addData requests.
        this.gain = gain == 0 ? 2 : gain;
    }
}

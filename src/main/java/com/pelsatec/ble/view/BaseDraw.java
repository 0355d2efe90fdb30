package com.pelsatec.ble.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Base of the ECG wave views: a View that is also the Runnable of its drawing thread. Samples go
 * into the ring data2draw through addData (the newest at the write position, the next slots cleared
 * to -1 so a gap runs ahead of the trace); Pause, Continue and Stop steer the thread's loop.
 */
public abstract class BaseDraw extends View implements Runnable {
    protected volatile boolean pause = false;
    protected volatile boolean stop = false;
    protected Paint paint;
    protected DisplayMetrics dm;
    protected Float[] data2draw;
    protected float stepx;
    protected float height;
    protected float weight;
    /** Where the next sample goes in data2draw. */
    protected int arrayIndex = 0;
    private static final int GAP = 10;

    public BaseDraw(Context context) {
        super(context);
        init(context);
    }

    public BaseDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseDraw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        dm = context.getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setAntiAlias(true);
        data2draw = new Float[]{-1f};
    }

    @Override
    public void run() {
        stop = false;
    }

    /** Not synchronized: a drawing loop holds the monitor except while it waits. */
    public void Pause() {
        pause = true;
    }

    public synchronized void Continue() {
        pause = false;
        notify();
    }

    /** Wakes a paused loop (it waits on the monitor) so it can end. */
    public void Stop() {
        stop = true;
        if (pause) {
            Continue();
        }
    }

    public boolean isPause() {
        return pause;
    }

    public boolean isStop() {
        return stop;
    }

    /** Puts one sample into the ring and asks for a redraw. */
    public void addData(int data) {
        Float[] ring = data2draw;
        if (ring == null || ring.length == 0) {
            return;
        }
        if (arrayIndex >= ring.length) {
            arrayIndex = 0;
        }
        ring[arrayIndex] = (float) data;
        for (int i = 1; i <= GAP && i < ring.length; i++) {
            ring[(arrayIndex + i) % ring.length] = -1f;
        }
        arrayIndex++;
        postInvalidate();
    }

    /** Empties the ring (every slot back to -1) and redraws. */
    public void cleanWaveData() {
        if (data2draw != null) {
            for (int i = 0; i < data2draw.length; i++) {
                data2draw[i] = -1f;
            }
        }
        arrayIndex = 0;
        postInvalidate();
    }
}

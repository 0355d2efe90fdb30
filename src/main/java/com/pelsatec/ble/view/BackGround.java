package com.pelsatec.ble.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ECG paper behind the wave views: a 1 mm grid with a bolder line every 5 mm and a 1 mV
 * calibration mark for the gain. It also converts millimetres and pixels on this screen (vertical
 * density) for the wave views; gridHeigh is the paper's height in mm once laid out.
 */
public class BackGround extends View {
    private static float ydpi = Resources.getSystem().getDisplayMetrics().ydpi;
    public static float gridHeigh = 0;
    private final Paint paint = new Paint();
    private int gain = 2;

    public BackGround(Context context) {
        this(context, null);
    }

    public BackGround(Context context, AttributeSet attrs) {
        super(context, attrs);
        ydpi = context.getResources().getDisplayMetrics().ydpi;
    }

    /** Millimetres covered by px pixels. */
    public static float fPXgetMMforY(int px) {
        return px * 25.4f / ydpi;
    }

    /** Pixels covering mm millimetres. */
    public static float fMMgetPxfory(float mm) {
        return mm * ydpi / 25.4f;
    }

    public void setGain(int gain) {
        this.gain = gain == 0 ? 2 : gain;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gridHeigh = fPXgetMMforY(h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = fMMgetPxfory(1);
        for (int i = 0; i * step <= getWidth(); i++) {
            paint.setColor(i % 5 == 0 ? Color.parseColor("#F4A6A6") : Color.parseColor("#FBE0E0"));
            canvas.drawLine(i * step, 0, i * step, getHeight(), paint);
        }
        for (int i = 0; i * step <= getHeight(); i++) {
            paint.setColor(i % 5 == 0 ? Color.parseColor("#F4A6A6") : Color.parseColor("#FBE0E0"));
            canvas.drawLine(0, i * step, getWidth(), i * step, paint);
        }
        // 1 mV is 5 mm at gain 1, 10 mm at gain 2 (the wave views' scale).
        float mid = getHeight() / 2f;
        paint.setColor(Color.parseColor("#23BDC5"));
        canvas.drawLine(step, mid, step, mid - fMMgetPxfory(5 * gain), paint);
    }
}

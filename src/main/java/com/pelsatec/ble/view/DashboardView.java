/*
 * Draws the gauge as the top half of a circle whose square is set by the view's width. Four
 * coloured arcs run from angle 180 clockwise to 360, each ending at the next level, and the needle
 * angle comes from the parsed value on the same scale. setValue stores the texts and levels, and
 * onDraw turns them into arcs, needle and two text lines.
 */
package com.pelsatec.ble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Glucose gauge: a half ring split at the meal time's levels {low, normal top, high top} (mmol/L,
 * scale 0 to 1.5 × high top) in blue, green, orange and red, a needle at the value, and the value,
 * meal time and state written under it.
 */
public class DashboardView extends View {
    private static final int[] COLORS = {0xFF2196F3, 0xFF4CAF50, 0xFFFF9800, 0xFFF44336};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float[] levels = new float[3];
    private String value = "";
    private String mealTxt = "";
    private String stateTxt = "";

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float[] levels, String value, String mealTxt, String stateTxt) {
        // Null levels become zeros, which gives max 1 and one red arc over the whole scale; a
        // given array needs at least three entries, as onDraw reads index 2.
        this.levels = levels == null ? new float[3] : levels;
        this.value = value;
        this.mealTxt = mealTxt;
        this.stateTxt = stateTxt;
        setContentDescription(mealTxt + " " + value + " " + stateTxt);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float stroke = w / 12;
        ring.set(stroke, stroke, w - stroke, w - stroke);
        // With levels {3.9, 6.1, 7.8}, max is 11.7: blue spans 0 to 3.9, green to 6.1, orange to
        // 7.8 and red to 11.7.
        float max = Math.max(levels[2] * 1.5f, 1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        float start = 0;
        for (int i = 0; i < 4; i++) {
            // Levels are clamped to max so no arc sweeps past the right end; the fourth arc always
            // ends at max.
            float end = i < 3 ? Math.min(levels[i], max) : max;
            paint.setColor(COLORS[i]);
            canvas.drawArc(ring, 180 + 180 * start / max, 180 * (end - start) / max, false, paint);
            start = end;
        }
        float v;
        try {
            // Values above max pin the needle at the right end; a null or unparsable value puts it
            // at the left end.
            v = Math.min(Float.parseFloat(value), max);
        } catch (NumberFormatException | NullPointerException e) {
            v = 0;
        }
        // Angle runs from pi at the left to 2 pi at the right, with negative sine pointing up on
        // screen; 5.85 of 11.7 gives 1.5 pi, straight up.
        double angle = Math.PI + Math.PI * v / max;
        float cx = w / 2, cy = w / 2, r = w / 2 - 2 * stroke;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(stroke / 3);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(w / 8);
        // Text baselines are kept inside the view's height.
        canvas.drawText(String.valueOf(value), cx, Math.min(cy + w / 8, h), paint);
        paint.setTextSize(w / 16);
        canvas.drawText(mealTxt + " " + stateTxt, cx, Math.min(cy + w / 4, h), paint);
    }
}

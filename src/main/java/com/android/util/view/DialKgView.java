/*
 * Draws a weight gauge as a grey 270° track with a coloured arc over it, whose sweep is
 * proportional to the weight clamped to 0..150 kg, and writes the number with "kg" near the
 * middle. setEbelKg stores the value and invalidates, so onDraw reads the field on the next frame.
 * The paints and the oval are fields reused on every draw rather than allocated per frame.
 */
package com.android.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Weight dial: a 270° scale from 0 to 150 kg, the part up to the weight drawn in colour, and the
 * weight written in the middle.
 */
public class DialKgView extends View {
    private static final float MAX_KG = 150f;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float ebelKg;

    public DialKgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public float getEbelKg() {
        return ebelKg;
    }

    public void setEbelKg(float kg) {
        ebelKg = kg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Before layout the width or height is 0, and nothing can be drawn.
        if (size <= 0) return;
        float stroke = size / 12f;
        arcPaint.setStrokeWidth(stroke);
        // The oval is inset by a full stroke on each side so the thick stroke stays inside the
        // view. For example, a 240×240 view gives stroke 20 and an oval from 20 to 220.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        arcPaint.setColor(Color.LTGRAY);
        // Starting at 135° and sweeping 270° leaves the gap at the bottom, because angles run
        // clockwise from 3 o'clock.
        canvas.drawArc(oval, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x2e, 0x9b, 0xf0));
        // Weights are clamped before scaling: 75 kg gives a 135° sweep, 200 kg gives the full
        // 270°, and a negative weight gives none.
        canvas.drawArc(oval, 135, 270 * Math.max(0f, Math.min(ebelKg, MAX_KG)) / MAX_KG, false, arcPaint);
        textPaint.setTextSize(size / 6f);
        // The float is concatenated as is, so 75 shows as "75.0kg". The baseline sits size/12
        // below the centre to roughly centre text that is size/6 high.
        canvas.drawText(ebelKg + "kg", getWidth() / 2f, getHeight() / 2f + size / 12f, textPaint);
    }
}

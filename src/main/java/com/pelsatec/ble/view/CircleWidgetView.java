/*
 * Draws a stroked ring fitted to the smaller half-side of the view, with the value text centred in
 * it.
 */
package com.pelsatec.ble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a value in its centre (the oximeter results).
 */
public class CircleWidgetView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String value = "";

    public CircleWidgetView(Context context) {
        this(context, null);
    }

    public CircleWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.parseColor("#23BDC5"));
        // 6 dp wide; 18 px on a density-3 screen.
        ring.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        text.setColor(Color.parseColor("#333333"));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Null becomes empty so onDraw never draws a null string.
        this.value = value == null ? "" : value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the circle, so subtracting the full width leaves half a stroke
        // of margin: in a 300 px square with an 18 px stroke, radius 132 and outer edge 141.
        canvas.drawCircle(cx, cy, Math.min(cx, cy) - ring.getStrokeWidth(), ring);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit centred on cy.
        canvas.drawText(value, cx, cy - (text.descent() + text.ascent()) / 2, text);
    }
}

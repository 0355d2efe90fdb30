/*
 * Shows one text value pinned to the right end of a RelativeLayout row and keeps the last value
 * for reading back. The constructor builds the only TextView, and setBdFatValue both stores the
 * string and puts it on that view.
 */
package com.android.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row of the body-fat result; shows the measured value (with its unit) at the right end.
 */
public class BodyDataView extends RelativeLayout {
    private final TextView valueView;
    private String bdFatValue;

    public BodyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        valueView = new TextView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // End rather than right, so the value follows the layout direction in right-to-left
        // locales.
        params.addRule(ALIGN_PARENT_END);
        params.addRule(CENTER_VERTICAL);
        addView(valueView, params);
    }

    public String getBdFatValue() {
        return bdFatValue;
    }

    public void setBdFatValue(String value) {
        // The field and the shown text are set together, so getBdFatValue returns what is on
        // screen.
        bdFatValue = value;
        valueView.setText(value);
    }
}

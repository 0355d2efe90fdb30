package com.android.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout of the sport block of the wristband data screen.
 */
public class RelativeLayoutRate extends RelativeLayout {
    public RelativeLayoutRate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

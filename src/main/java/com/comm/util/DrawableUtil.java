package com.comm.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Puts a drawable beside a TextView's text (null removes it).
 */
public class DrawableUtil {

    public static void setDrawableLeft(TextView textView, Drawable drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public static void setDrawableTop(TextView textView, Drawable drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
}

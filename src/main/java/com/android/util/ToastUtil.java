package com.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts on the registered application context.
 */
public class ToastUtil {
    private static Context sContext;

    public static void register(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showShort(CharSequence text) {
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }

    /** A long toast in the middle of the screen with large text. */
    public static void showBiggerText(CharSequence text) {
        TextView view = new TextView(sContext);
        view.setText(text);
        view.setTextSize(24);
        view.setPadding(40, 24, 40, 24);
        Toast toast = new Toast(sContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

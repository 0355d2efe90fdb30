/*
 * Colours a point button by its foot-feeling answer: "Normal" is green, "Slip" is yellow, "Vanish"
 * is orange, and anything else, null included, is white.
 */
package com.pelsatec.patient.acitivity.footsense;

import android.content.Context;
import android.widget.TextView;

import com.pelsatec.patient.R;

class CommonFootUtil {
    public static void btnReloadBackground(Context context,TextView btn, String footFeeling) {
        if ("Normal".equals(footFeeling)) {
            btn.setBackgroundResource(R.drawable.bg_round_dark_green);
        } else if ("Slip".equals(footFeeling)) {
            btn.setBackgroundResource(R.drawable.bg_round_dark_yellow);
        } else if ("Vanish".equals(footFeeling)) {
            btn.setBackgroundResource(R.drawable.bg_round_dark_orange);
        } else {
            // Only this fallback sets the text colour. The three answer branches leave whatever
            // colour the button already had.
            btn.setBackgroundResource(R.drawable.bg_round_dark_white);
            btn.setTextColor(context.getResources().getColor(R.color.text_black_middle));
        }
    }
}

/*
 * A countdown timer that, on each tick, switches a TextView between two text-colour and background
 * styles, so the view alternates while the timer runs. The short constructor runs for 15 seconds
 * with 1-second ticks. On finish the view is left in the "check" style.
 */
package com.pelsatec.patient.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.pelsatec.patient.R;

public class ColorCountTimer extends CountDownTimer{
    private TextView tvSms;

    public ColorCountTimer(TextView tvSms) {
        this(15 * 1000, 1000,tvSms);
    }

    public ColorCountTimer(long millisInFuture, long countDownInterval,TextView tvSms) {
        super(millisInFuture, countDownInterval);
        this.tvSms=tvSms;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // If no view was given, ticks do nothing, but the timer still counts down.
        if (tvSms == null) {
            return;
        }
        // The parity of whole seconds remaining picks the style. 14000 ms gives 14, which is even,
        // so the "change" style is used; 13000 ms gives 13, which is odd, so the "check" style is
        // used. A tick that arrives early, such as at 13990 ms, also counts as 13.
        if(millisUntilFinished / 1000 % 2 ==0){
            tvSms.setTextColor(Color.parseColor("#FAC742"));
            tvSms.setBackgroundResource(R.drawable.bg_btn_rect_change);
        }else {
            tvSms.setBackgroundResource(R.drawable.bg_btn_rect_check);
            tvSms.setTextColor(Color.parseColor("#23BDC4"));
        }
    }

    @Override
    public void onFinish() {
        if (tvSms == null) {
            return;
        }
        tvSms.setBackgroundResource(R.drawable.bg_btn_rect_check);
        tvSms.setTextColor(Color.parseColor("#23BDC4"));
    }
}

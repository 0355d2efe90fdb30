package com.comm.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

/**
 * Resend countdown of the verification-code screen: the TextView shows "Ns后重新获取" and takes
 * no clicks while counting, then "重新获取验证码" again; at the end the handler gets an empty
 * message (the screen speaks a prompt).
 */
public class CustomCountTimer extends CountDownTimer {
    private final TextView textView;
    private final Handler handler;

    public CustomCountTimer(int millisInFuture, int countDownInterval, TextView textView,
                            Context context, Handler handler) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.handler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView == null) return;
        textView.setClickable(false);
        textView.setText(((millisUntilFinished + 999) / 1000) + "s后重新获取");
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setClickable(true);
            textView.setText("重新获取验证码");
        }
        if (handler != null) handler.sendEmptyMessage(0);
    }
}

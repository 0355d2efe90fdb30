package com.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts seconds: once a second it sends the handler a message whose obj is the number of seconds
 * elapsed (1, 2, ...), until stop().
 */
public class TimeCountUtil {
    private final Handler target;
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            Message msg = target.obtainMessage();
            msg.obj = seconds;
            target.sendMessage(msg);
            ticker.postDelayed(this, 1000);
        }
    };

    public TimeCountUtil(Handler handler) {
        target = handler;
    }

    public void startSecond() {
        stop();
        seconds = 0;
        ticker.postDelayed(tick, 1000);
    }

    public void stop() {
        ticker.removeCallbacks(tick);
    }
}

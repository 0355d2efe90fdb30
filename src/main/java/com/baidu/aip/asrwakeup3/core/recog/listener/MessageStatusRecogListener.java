package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;

/**
 * Hands recognition status to a Handler: a finished recognition is a Message with what 6 and the best
 * text as obj.
 */
public class MessageStatusRecogListener implements IRecogListener {
    public static final int STATUS_FINISHED = 6;
    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        handler.obtainMessage(STATUS_FINISHED, results[0]).sendToTarget();
    }
}

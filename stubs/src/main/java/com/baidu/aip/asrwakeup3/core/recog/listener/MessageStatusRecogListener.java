package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;

/**
 * Stand-in for MessageStatusRecogListener of the Baidu speech SDK's helper layer (not served): turns
 * the final recognition result into a Message with what 6 (finished) and the best text as obj.
 */
public class MessageStatusRecogListener implements IRecogListener {
    public static final int STATUS_FINISHED = 6;
    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrFinalResult(String[] results) {
        if (results != null && results.length > 0) {
            handler.obtainMessage(STATUS_FINISHED, results[0]).sendToTarget();
        }
    }
}

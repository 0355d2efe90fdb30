package com.baidu.aip.asrwakeup3.core.wakeup.listener;

import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;

/** What the wake-up engine reports, as MyWakeup hands it on. */
public interface IWakeupListener {
    void onSuccess(String word, WakeUpResult result);

    void onStop();

    void onError(int errorCode, String errorMessage, WakeUpResult result);

    void onASrAudio(byte[] data, int offset, int length);
}

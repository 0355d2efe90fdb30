package com.baidu.aip.asrwakeup3.core.recog.listener;

/** Stand-in for the recognition listener of the Baidu speech SDK's helper layer (not served). */
public interface IRecogListener {
    /** Recognition finished; results[0] is the best text. */
    void onAsrFinalResult(String[] results);
}

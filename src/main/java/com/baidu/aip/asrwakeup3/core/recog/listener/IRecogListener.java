package com.baidu.aip.asrwakeup3.core.recog.listener;

/** What the recognition engine reports, as MyRecognizer hands it on. */
public interface IRecogListener {
    /** Recognition finished; results[0] is the best text. */
    void onAsrFinalResult(String[] results);
}

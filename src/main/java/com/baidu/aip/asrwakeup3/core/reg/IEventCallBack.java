/*
 * Callback contract that receives named events with parameters and a byte slice, and supplies a
 * Context.
 */
package com.baidu.aip.asrwakeup3.core.reg;

import android.content.Context;

public interface IEventCallBack {
    void onEvent(String name, String params, byte[] data, int offset, int length);

    Context getContext();
}

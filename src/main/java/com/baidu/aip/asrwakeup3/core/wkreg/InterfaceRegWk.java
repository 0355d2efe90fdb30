/*
 * Contract for a wake-word listener: call init once with a context and a result callback before
 * start, stop and onDestroy.
 */
package com.baidu.aip.asrwakeup3.core.wkreg;

import android.content.Context;

public interface InterfaceRegWk {

    /**
     *  初始化
     *           [
     *           需要集成者调用一次
     *           ]
     */
    void init(Context context, WkReg.RegCallBack callBack);

    /**
     *  唤醒开始
     */
    void start();

    /**
     *  唤醒停止
     */
    void stop();


    /**
     *  需要集成者调用
     */
    void onDestroy();
}

/*
 * Contract for driving speech recognition and wake-up: call init once with an event callback, then
 * start, stop, cancel or release.
 */
package com.baidu.aip.asrwakeup3.core.reg;

public interface InterfaceAudioApi {

    /**
     * 初始化
     * [
     *  需要集成者调用一次
     * ]
     */
    void init(IEventCallBack callback);

    /**
     * 开始识别
     */
    void asrStart();

    /**
     * 开始唤醒
     */
    void asrWkStart();

    /**
     * 停止识别
     */
    void asrStop();

    /**
     * 取消本次识别
     */
    void asrPause();

    /**
     * 释放资源
     */
    void asrDestroy();
}

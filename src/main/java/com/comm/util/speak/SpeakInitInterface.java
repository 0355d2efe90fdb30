package com.comm.util.speak;

/**
 * 当初TTS服务初始化时状态回调
 */

public interface SpeakInitInterface {

    //TTS服务初始化成功
    void initSuccess();

    //TTS服务初始化失败
    void initError(int code);
}

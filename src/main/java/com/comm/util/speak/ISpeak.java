/*
 * Contract for a text-to-speech player: initialize it with a Context, set its language and stereo
 * volume, speak or stop text, release it, and register listeners for init results and playback
 * events.
 */
package com.comm.util.speak;

import android.content.Context;

/**
 * 描述：语音播放工具接口
 */

public interface ISpeak {

    /**
     * 设置语言
     */
    void setLanguage(int language);

    /**
     * 设置音量
     */
    void setStereoVolume(float left, float right);

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 说话
     */
    void speak(String text);

    /**
     * 停止
     */
    void stop();

    /**
     * 释放
     */
    void release();

    /**
     * 检查是否初始化成功
     */
    boolean checkInitSuccess();

    /**
     * Registers a callback that SpeakInitInterface notifies of TTS init success, or of failure
     * with a code.
     */
    void addSpeakInitInterface(SpeakInitInterface speakInitInterface);

    void removeSpeakInitInterface(SpeakInitInterface speakInitInterface);

    void add(ISpeakPlayEvent iSpeakPlayEvent);

    void remove(ISpeakPlayEvent iSpeakPlayEvent);

}

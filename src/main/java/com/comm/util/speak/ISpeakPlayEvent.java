package com.comm.util.speak;

/**
 * 描述：播放状态的接口
 */

public interface ISpeakPlayEvent {
}

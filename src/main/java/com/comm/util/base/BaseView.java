package com.comm.util.base;

/**
 * Mvp模式View接口父类、
 */
public interface BaseView {

    /**
     * 显示加载进度条
     */
    void showLoading();

    /**
     * 隐藏加载进度条
     */
    void hideLoading();

}

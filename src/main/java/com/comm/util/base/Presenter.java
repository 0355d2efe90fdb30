package com.comm.util.base;

/**
 * 功能，Presenter接口，和相应Contract实现
 */
public interface Presenter<T extends BaseView> {
    /**
     * 注入view的方法
     *
     * @param mView
     */
    void attachView(T mView);

    /**
     * 移除单个view
     */
    void detachView();

    /**
     * 移除全部View
     */
    void removeAllView();
}

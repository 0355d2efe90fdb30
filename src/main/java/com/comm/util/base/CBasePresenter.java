package com.comm.util.base;

import com.comm.util.rx.RxManager;

/**
 * Presenter base: holds the view while it is attached and disposes the presenter's requests when
 * it is detached.
 */
public class CBasePresenter<V extends BaseView> implements Presenter<V> {

    protected V mvpView;

    protected RxManager mRxManager = new RxManager();

    @Override
    public void attachView(V mView) {
        this.mvpView = mView;
    }

    @Override
    public void detachView() {
        this.mvpView = null;
        mRxManager.unSubscribe();
    }

    @Override
    public void removeAllView() {
        detachView();
    }
}

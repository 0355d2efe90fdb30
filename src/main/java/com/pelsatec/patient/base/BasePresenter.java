/*
 * Holds the attached view and an RxManager. detachView clears the view and unsubscribes only while
 * a view is attached, so a second detach does nothing.
 */
package com.pelsatec.patient.base;

import com.pelsatec.patient.util.rx.RxManager;

import timber.log.Timber;

public class BasePresenter<T extends BaseContract.IBaseView> implements BaseContract.IBCPresenter<T> {

    protected T mView;

    protected RxManager mRxManager = new RxManager();

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        String detachName = getClass().getName();
        if (mView != null) {
            Timber.d("detachView  " + detachName);
            this.mView = null;
            mRxManager.unSubscribe();
        }
    }
}

package com.comm.util.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds a presenter's subscriptions so they can all be disposed when its view goes away.
 */
public class RxManager {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void register(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * Disposes every registered subscription. Later registrations are kept and can be disposed by
     * another call.
     */
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }
}

package com.comm.util.rx;

import io.reactivex.observers.DisposableObserver;
import timber.log.Timber;

/**
 * An observer that can be disposed: onNext hands the answer to onSuccess; an error or the end of
 * the stream calls onFinish.
 */
public abstract class DefaultObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "request failed");
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onSuccess(T t) {
    }

    public void onFinish() {
    }
}

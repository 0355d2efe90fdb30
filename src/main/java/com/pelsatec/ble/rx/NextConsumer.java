package com.pelsatec.ble.rx;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/** Logs each answer of a measurement upload as it passes (doOnNext). */
public class NextConsumer<T> implements Consumer<T> {
    @Override
    public void accept(T t) {
        Timber.d("upload answer %s", t);
    }
}

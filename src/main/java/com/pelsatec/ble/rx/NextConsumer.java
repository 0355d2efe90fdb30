package com.pelsatec.ble.rx;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Consumer of a measurement upload: without arguments it logs each answer (doOnNext); made with the
 * upload's kind (1 pressure, 2 sugar) and its JSON body it is the error consumer and logs the body
 * that was not delivered.
 */
public class NextConsumer<T> implements Consumer<T> {
    private final int type;
    private final String paramsJson;

    public NextConsumer() {
        this(0, null);
    }

    public NextConsumer(int type, String paramsJson) {
        this.type = type;
        this.paramsJson = paramsJson;
    }

    @Override
    public void accept(T t) {
        if (t instanceof Throwable) {
            Timber.e((Throwable) t, "upload %d failed: %s", type, paramsJson);
        } else {
            Timber.i("upload answer %s", t);
        }
    }
}

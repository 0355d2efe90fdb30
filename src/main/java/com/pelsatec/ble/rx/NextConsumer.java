package com.pelsatec.ble.rx;

import com.comm.util.bean.BaseCount;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Logs the outcome of a measurement upload: as doOnNext it logs the answer's status; as the error
 * consumer (made with the measurement type and the JSON sent) it logs the failed upload with what
 * was sent, so a lost reading can be told from the log.
 */
public class NextConsumer<T> implements Consumer<T> {
    private final int type;
    private final String json;

    public NextConsumer() {
        this(0, null);
    }

    public NextConsumer(int type, String json) {
        this.type = type;
        this.json = json;
    }

    @Override
    public void accept(T t) {
        if (t instanceof BaseCount && ((BaseCount<?>) t).getMeta() != null) {
            BaseCount.Meta meta = ((BaseCount<?>) t).getMeta();
            Timber.i("upload answered " + meta.getStatusCode() + " " + meta.getDescribe());
        } else if (t instanceof Throwable) {
            Timber.e((Throwable) t, "upload of type " + type + " failed: " + json);
        }
    }
}

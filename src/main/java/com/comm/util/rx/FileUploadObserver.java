package com.comm.util.rx;

import io.reactivex.observers.DisposableObserver;

/**
 * Observes a file upload: the answer, the failure, and the progress in percent, which the request
 * body reports while it writes (on the upload thread).
 */
public abstract class FileUploadObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onUpLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onUpLoadFail(e);
    }

    @Override
    public void onComplete() {
    }

    /** Called by UploadFileRequestBody as bytes are written. */
    public void onProgressChange(long bytesWritten, long contentLength) {
        if (contentLength > 0) {
            onProgress((int) (bytesWritten * 100 / contentLength));
        }
    }

    public abstract void onUpLoadSuccess(T t);

    public abstract void onUpLoadFail(Throwable e);

    public abstract void onProgress(int progress);
}

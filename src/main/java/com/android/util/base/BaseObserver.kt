package com.android.util.base

import androidx.lifecycle.MutableLiveData
import com.android.util.ToastUtil
import com.android.util.bean.BaseCount
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//先实现空方法
class BaseObserver<T : BaseCount<*>> constructor(private val liveData: MutableLiveData<T>) : Observer<T> {
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(response: T) {
        // setValue requires the main thread, so emissions must be observed there.
        liveData.setValue(response)
    }

    /**
     * Errors leave liveData unchanged; the user is told that the request failed.
     */
    override fun onError(e: Throwable) {
        ToastUtil.showShort("加载失败")
    }
}

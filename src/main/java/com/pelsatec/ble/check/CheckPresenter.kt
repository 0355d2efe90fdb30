/*
 * Loads the list of check items, racing a network request against a cached copy in shared
 * preferences. The network stream is shared through publish, so one request feeds both the merge
 * and the cache's stop signal. The cache read waits 1.5 s first, so a quick network reply cancels
 * it. Any result with status code 0 is saved back to the cache and passed to the view.
 */
package com.pelsatec.ble.check

import android.text.TextUtils
import android.util.ArrayMap

import com.android.util.AppUtil
import com.android.util.SharedPrefsUtils
import com.android.util.pro.bean.DeviceTypeBean
import com.pelsatec.ble.IBleApi
import com.pelsatec.ble.util.GsonUtil
import com.comm.util.base.CBasePresenter
import com.comm.util.bean.BaseCount
import com.comm.util.rx.RetrofitFactory
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class CheckPresenter : CBasePresenter<IContractCheck.View>() {

    /**
     * 加载检测项目
     */
    fun loadCheckItem() {
        // If the network emits within 1500 ms the cache is cut off. If the network fails, it turns
        // into never, so only the cached list (if any) reaches the view.
        GetMeasureTypePermissionsServer()
            .subscribeOn(Schedulers.io())
            .publish { network: Observable<BaseCount<List<DeviceTypeBean>>> ->
                Observable.merge(network, getMeasureTypePermissionsCache().subscribeOn(Schedulers.io()).takeUntil(network))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if (mvpView != null) {
                    if (t.meta.statusCode == 0) {
                        // The network copy and the cached copy are both written here, so the next
                        // load can fall back to the latest list.
                        val mAppCache = SharedPrefsUtils(AppUtil.getApp(), "cache_file")
                        //        设备列表
                        mAppCache.putString("cache_device_check", GsonUtil.gson.toJson(t))
                        mvpView!!.getCheckItem(t.dataList)
                    }
                }
            }, { throwable -> Timber.i(throwable) })
    }

    //================================Data======================================
    //缓存
    private fun getMeasureTypePermissionsCache(): Observable<BaseCount<List<DeviceTypeBean>>> {
        return Observable.create { emitter ->
            try {
                // This delay gives the network reply a head start. With no saved string, the
                // source completes without emitting.
                Thread.sleep(1500)
                val mCache = SharedPrefsUtils(AppUtil.getApp(), "cache_file")
                val baseCheck = mCache.getString("cache_device_check", "")
                if (!TextUtils.isEmpty(baseCheck)) {
                    val type = object : TypeToken<BaseCount<List<DeviceTypeBean>>>() {}.type
                    val baseBean = GsonUtil.gson.fromJson<BaseCount<List<DeviceTypeBean>>>(baseCheck, type)
                    emitter.onNext(baseBean)
                }
                emitter.onComplete()
            } catch (e: InterruptedException) {
                // The sleep is interrupted when takeUntil disposes this source, so the error is
                // only sent while it is still live.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    //网络请求
    private fun GetMeasureTypePermissionsServer(): Observable<BaseCount<List<DeviceTypeBean>>> {
        // The request body is built from an empty map.
        val param = ArrayMap<String, String>()
        val requestBody = GsonUtil.getRequestBodyInfo(param)
        return RetrofitFactory.create(IBleApi::class.java)
            .getMeasureTypePermissions(requestBody)
            .flatMap { singleBeanBaseCount ->
                if (singleBeanBaseCount.meta.statusCode != 0) {
                    // A non-zero status becomes an error, which the handler below swallows.
                    Observable.error<BaseCount<List<DeviceTypeBean>>>(Exception())
                } else {
                    Observable.just(singleBeanBaseCount)
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                Timber.i("网络请求发生错误throwable=$throwable")
                // never neither emits nor completes, so takeUntil never triggers and the cache
                // result still gets through.
                Observable.never<BaseCount<List<DeviceTypeBean>>>()
            }
    }
}

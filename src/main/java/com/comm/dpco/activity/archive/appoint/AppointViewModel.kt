/*
 * Pages appointment records from the server into a LiveData of PagedList. getAppointData builds
 * that LiveData once over mFactory, and the factory hands out mDataSource until it is invalidated.
 * Each page request sends a "start" offset and a "limit" of 10, runs on the IO scheduler and
 * delivers results on the main thread. Only forward paging is supported: each next key is the
 * previous offset plus 10.
 */
package com.comm.dpco.activity.archive.appoint

import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.comm.util.GsonUtil
import com.comm.util.bean.AppointBean
import com.comm.util.bean.BaseCount
import com.comm.util.rx.DefaultObserver
import com.comm.util.rx.ICommonApis
import com.comm.util.rx.RetrofitFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AppointViewModel : ViewModel() {

    private val mFactory = object : DataSource.Factory<Int, AppointBean>() {
        override fun create(): DataSource<Int, AppointBean> {
            // The paging library needs a fresh DataSource after invalidation, so the cached one is
            // replaced only once it is invalid.
            if (mDataSource == null || mDataSource!!.isInvalid) {
                mDataSource = createDataSource()
            }
            return mDataSource!!
        }
    }

    private var mDataSource: PageKeyedDataSource<Int, AppointBean>? = null
    var mPageData: LiveData<PagedList<AppointBean>>? = null

    /*
    **获取数据
     */
    fun getAppointData(): LiveData<PagedList<AppointBean>> {
        // Built once so repeated calls return the same LiveData instead of starting a new paged
        // list.
        if (mPageData == null) {
            val config = PagedList.Config.Builder()
                    //每页加载的数量
                    .setPageSize(10)
                    .build()

            mPageData = LivePagedListBuilder(mFactory, config).build()
        }
        return mPageData!!

    }

    /*
     **实际加载数据
     */
    private fun createDataSource(): PageKeyedDataSource<Int, AppointBean> {
        return object : PageKeyedDataSource<Int, AppointBean>() {
            override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, AppointBean>) {
                val map = ArrayMap<String, Any?>()
                // The first request always asks for start 0 with 10 rows, whatever
                // requestedLoadSize is.
                map["start"] = 0
                map["limit"] = 10
                Timber.i("params.requestedLoadSize " + params.requestedLoadSize)
                val requestBody = GsonUtil.getRequestBody(map)
                RetrofitFactory.create(ICommonApis::class.java).appintRecordSearch(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DefaultObserver<BaseCount<List<AppointBean>>>() {

                            override fun onSuccess(model: BaseCount<List<AppointBean>>?) {
                                model?.dataList?.let {
                                    // A null previous key means no earlier page exists, and next
                                    // key 10 becomes the start offset of the first loadAfter. If
                                    // model or dataList is null, the callback is not invoked.
                                    callback.onResult(it, null, 10)
                                }
                            }
                        })
            }

            override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, AppointBean>) {
                val map = ArrayMap<String, Any?>()
                // params.key is the offset returned by the previous callback, so the first
                // loadAfter asks for rows starting at 10.
                map["start"] = params.key
                map["limit"] = 10
                Timber.i("loadInitial params.key} " + params.key + " + params.requestedLoadSize " + params.requestedLoadSize)
                val requestBody = GsonUtil.getRequestBody(map)
                RetrofitFactory.create(ICommonApis::class.java).appintRecordSearch(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DefaultObserver<BaseCount<List<AppointBean>>>() {

                            override fun onSuccess(model: BaseCount<List<AppointBean>>?) {
                                model?.dataList?.let {
                                    // The offset advances by 10 per page, for example 10, then 20,
                                    // then 30.
                                    callback.onResult(it, params.key + 10)
                                }
                            }
                        })
            }

            /**
             * Never requested, because loadInitial passes a null previous key.
             */
            override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, AppointBean>) {}

        }
    }
}

/*
 * Gives subclasses one ICommonApis service, created by RetrofitFactory on first use.
 */
package com.comm.util.repository

import com.comm.util.rx.ICommonApis
import com.comm.util.rx.RetrofitFactory

/***Api接口通用存储类***/
open class ApiCommRepository : BaseRepository() {
    /**
     * Built on first read; later reads reuse that instance.
     */
    val apiService: ICommonApis by lazy {
        RetrofitFactory.create(ICommonApis::class.java)
    }
}

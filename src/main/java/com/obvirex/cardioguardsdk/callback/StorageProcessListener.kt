/*
 * Receives one-minute records as short arrays and a final status, and inherits the ability to pass
 * requests on.
 */
package com.obvirex.cardioguardsdk.callback

import com.obvirex.cardioguardsdk.util.StorageStatus

interface StorageProcessListener : StorageRequestToSend {


    fun onOneMinuteData(
        timeStamp: Int,
        address: Int,
        data: ShortArray,
        flashByteSize: Int,
        duration: Long
    ): Unit?


    fun onEnd(status: StorageStatus)

}

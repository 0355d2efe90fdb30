/*
 * Receives stored data one minute at a time, with T chosen to match the data model.
 */
package com.obvirex.cardioguardsdk.callback

interface StorageModeCallback<T> : StorageMode{

    fun onOneMinuteData(
        timeStamp: Int,
        address: Int,
        data: T,
        flashByteSize: Int,
        speed: Float
    )

}

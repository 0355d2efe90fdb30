package com.obvirex.cardioguardsdk.callback

import com.obvirex.cardioguardsdk.util.StorageStatus

/**
 * Start and end hooks shared by every storage callback, whatever its data type.
 */
interface StorageMode {

    /**
     * 数据传输开始
     * @param status StorageStatus
     */
    fun onStart(status: StorageStatus,sumByteSize: Long)

    /**
     * 数据传输完成
     * @param status StorageStatus
     */
    fun onEnd(status: StorageStatus)

}

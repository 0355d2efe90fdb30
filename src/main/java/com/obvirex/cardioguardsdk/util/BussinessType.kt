/*
 * Bracketed label strings for the data-download and Bluetooth-command business categories.
 */
package com.obvirex.cardioguardsdk.util

object BussinessType {
    val ECG_DATA_DOWNLOAD = "[数据下载]"
    val REQUEST_COMMAND = "[蓝牙指令]"
}

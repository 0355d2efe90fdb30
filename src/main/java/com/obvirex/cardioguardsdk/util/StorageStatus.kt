/*
 * Download states pairing a code (-1 for too little data, 0 to 3 otherwise) with a message;
 * toString shows all three.
 */
package com.obvirex.cardioguardsdk.util

enum class StorageStatus(var code:Int,var msg:String){
    DATA_NOT_ENOUGH(-0x01,"数据量不足以下载"),
    DATA_CAN_DOWNLOAD(0x00,"数据可以下载"),
    DATA_DOWNLOADING(0x01,"正在传输下载"),
    DATA_DOWNLOAD_SUCCESS(0x02,"数据下载完成"),
    DATA_DOWNLOAD_INTERRUPT(0x03,"连接断开,数据下载中断");

    override fun toString(): String {
        return "name = ${name},code = $code,msg = $msg"
    }
}

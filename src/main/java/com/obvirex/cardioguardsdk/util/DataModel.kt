/*
 * Three data kinds (raw, filtered, voltage), each with mutable code and label.
 */
package com.obvirex.cardioguardsdk.util

enum class DataModel(var code:Int,var msg:String){
    RAW_DATA(0,"原始数据"),
    FILTER_DATA(1,"滤波数据"),
    VOLTAGE_DATA(2,"电伏数据")
}

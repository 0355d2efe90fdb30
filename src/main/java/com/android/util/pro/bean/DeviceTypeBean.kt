/*
 * Pairs a device type with a name; the five other fields are read-only and always empty.
 */
package com.android.util.pro.bean

class DeviceTypeBean(val deviceType: Int,val deviceName: String) {
    val id = ""
    val taskContent = ""
    val taskType = ""
    val measureName = ""
    val h5Type = ""
}

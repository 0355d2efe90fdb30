/*
 * Reads a device list from a bundled JSON file, finds the entry named in a task string and opens
 * its Bluetooth screen through ARouter with the accepted device names. The first matching entry's
 * deviceType picks the screen. With no match or an unhandled type, nothing opens.
 */
package com.android.util

import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.pro.bean.DeviceTypeBean
import com.comm.util.pro.StringUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber

object BleWkRegMap {
    /*蓝牙设备注册  需要对应页面跳转*/
    fun findBleDetail(taskTypeChild: String) {
        val BleDeviceStr = StorageUtil.getJson(AppUtil.getApp(), "BleDeviceMap.json")//json文件名字
        val typeList1 = Gson().fromJson<ArrayList<DeviceTypeBean>>(
            BleDeviceStr,
            object : TypeToken<ArrayList<DeviceTypeBean>>() {

            }.type
        )
        var startPath: String? = null
        val bleList = ArrayList<String>()

        // Substring match: every entry whose deviceName occurs anywhere in taskTypeChild is kept,
        // but only golist[0] is used, so JSON order decides ties.
        val golist =
            typeList1.filter { taskTypeChild.contains(it.deviceName) }
        if (golist.isEmpty()) {
            return
        }
        Timber.i("findBleDetail golist  " + golist[0].deviceName)
        when (golist[0].deviceType) {
            1 -> {
                startPath = "/ble/BloodPressActivity"
                bleList.add("Yuwell BP-YE8600A")
                bleList.add("Yuwell BP-YE650A")
                bleList.add("Yuwell BP-YE680A")

            }
            2 -> {
                startPath = "/ble/BloodSugerActivity"
                bleList.add("Yuwell Glucose")
                bleList.add("BeneCheck")
            }
            7 -> {
                startPath = "/ble/TempActivity"
                bleList.add("Bluetooth BP")

            }
            18 -> {
                val patientData = StringUtil.getCurrentPatient
                // This branch needs a current patient with nonzero height and a birthday; without
                // these it opens the profile screen with an empty device list.
                if (patientData == null || patientData.height == 0 || patientData.birthday == null) {
                    startPath = "/ble/UserInfoActivity"

                } else {
                    bleList.add("BRAND_YOULAN")
                    startPath = "/ble/BodyFatActivity"
                }
            }

        }
        // Runs only when a branch set startPath, so unhandled types end without navigation.
        startPath?.run {
            ARouter
                .getInstance()
                .build(startPath)
                .withStringArrayList("PARAM_CHECK_ONE", bleList)
                .navigation()
        }

    }

}

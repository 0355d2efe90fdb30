/*
 * Opens the screen that matches a task type, looking it up in the DeviceTypeBean list parsed from
 * "BleDeviceMap.json". The first bean whose h5Type equals the argument picks, through its
 * deviceType, an ARouter path and a list of device name strings. That list is passed as the
 * "PARAM_CHECK_ONE" extra.
 */
package com.comm.util

import com.alibaba.android.arouter.launcher.ARouter
import com.android.util.AppUtil
import com.android.util.StorageUtil
import com.android.util.pro.bean.DeviceTypeBean
import com.comm.util.pro.StringUtil
import com.google.gson.reflect.TypeToken

object BleDeviceMap {

    fun findBleDetail(taskTypeChild: String) {
        val BleDeviceStr = StorageUtil.getJson(AppUtil.getApp(), "BleDeviceMap.json")
        var typeList1: ArrayList<DeviceTypeBean> =
                GsonUtil.gson.fromJson(
                        BleDeviceStr,
                        object : TypeToken<ArrayList<DeviceTypeBean>>() {}.type
                )
        var startPath: String? = null
        var bleList: ArrayList<String> = ArrayList()
        val golist = typeList1.filter { it.h5Type == taskTypeChild }
        // No match, including an empty list, returns without navigating.
        if (golist.isEmpty()) return
        // Only the first match counts. A deviceType with no branch here leaves startPath null, so
        // nothing opens.
        when (golist.get(0)?.deviceType) {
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

            6 -> {
                startPath = "/ble/BloodOxygenActivity"
                bleList.add("PC-60NW-1")
            }

            7 -> {
                startPath = "/ble/TempActivity"
                bleList.add("Bluetooth BP")
            }

            13 -> {
                startPath = "/patient/FootFeelActivity"
            }

            14 -> {
                startPath = "/patient/FootPhotoActivity"
            }

            18 -> {
                val patientData = StringUtil.getCurrentPatient
                // Opens /ble/BodyFatActivity only when the current patient exists with a non-zero
                // height and a birthday. Otherwise it routes to /ble/UserInfoActivity with an
                // empty list.
                if (patientData != null && patientData.height != 0 && patientData.birthday != null) {
                    bleList.add("BRAND_YOULAN")
                    startPath = "/ble/BodyFatActivity"
                } else {
                    startPath = "/ble/UserInfoActivity"
                }
            }

            19 -> {
                bleList.add("R5S_")
                startPath = "/ble/StrapCheckActivity"
            }
        }

        // Types 13 and 14 reach this point with an empty bleList.
        if (startPath != null)
        ARouter.getInstance().build(startPath)
                .withStringArrayList("PARAM_CHECK_ONE", bleList)
                .navigation();
    }


}

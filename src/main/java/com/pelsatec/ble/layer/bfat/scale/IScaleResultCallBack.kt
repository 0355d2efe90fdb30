/*
 * Implements the QN SDK's scale data listener as a class of its own. It keeps no fields, so each
 * callback sees only the device and the value the SDK passes in.
 */
package com.pelsatec.ble.layer.bfat.scale

import com.yolanda.health.qnblesdk.listener.QNScaleDataListener
import com.yolanda.health.qnblesdk.out.QNBleDevice
import com.yolanda.health.qnblesdk.out.QNScaleData
import com.yolanda.health.qnblesdk.out.QNScaleStoreData

/** 获取设备返回数据  */
class IScaleResultCallBack : QNScaleDataListener {
    /**
     * Scale state changes are accepted and ignored; nothing is stored or forwarded.
     */
    override fun onScaleStateChange(qnBleDevice: QNBleDevice?, status: Int) {

    }

    override fun onGetStoredScale(
        qnBleDevice: QNBleDevice?,
        list: MutableList<QNScaleStoreData>?
    ) {
        TODO("not implemented")
    }

    override fun onGetElectric(qnBleDevice: QNBleDevice?, electric: Int) {
        TODO("not implemented")
    }

    override fun onGetUnsteadyWeight(qnBleDevice: QNBleDevice?, weight: Double) {
        TODO("not implemented")
    }

    /**
     * Measurement event changes are likewise ignored.
     */
    override fun onScaleEventChange(qnBleDevice: QNBleDevice?, event: Int) {

    }

    override fun onGetScaleData(qnBleDevice: QNBleDevice?, qnScaleData: QNScaleData?) {
        TODO("not implemented")
    }
}

/*
 * View contract for the body-fat screen: exposes its activity, takes a connected QNBleDevice, and
 * receives scale results.
 */
package com.pelsatec.ble.layer.bfat

import androidx.appcompat.app.AppCompatActivity

import com.comm.util.base.BaseView
import com.yolanda.health.qnblesdk.out.QNBleDevice

interface IContractBFat {
    interface View : BaseView, IProxyPresenter {
        fun getActivity(): AppCompatActivity
        fun setConnect(device: QNBleDevice);
    }
}

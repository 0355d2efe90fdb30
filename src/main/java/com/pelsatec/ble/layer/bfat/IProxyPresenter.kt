/*
 * Callbacks receiving a scale's unsteady live weight and its final list of measured items.
 */
package com.pelsatec.ble.layer.bfat

import com.yolanda.health.qnblesdk.out.QNScaleItemData

interface IProxyPresenter {
    fun getUnsteadyWeight(unSteadyWeight: Double?)
    fun getBleResult(data: List<QNScaleItemData>)
}

/*
 * createBle ignores its BLE argument and always returns a ScaleImpl bound to the given presenter.
 */
package com.pelsatec.ble.layer.bfat

import com.pelsatec.ble.layer.bfat.scale.ScaleImpl

class BleFactory {

    companion object {
        fun createBle(ob: BLE, mPresenter: BodyFatPresenter) : IBLE {
            return ScaleImpl(mPresenter)
        }
    }

    enum class BLE{
        SCALE,BEL
    }
}

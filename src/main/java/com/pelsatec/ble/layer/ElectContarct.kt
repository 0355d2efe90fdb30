/*
 * An empty contract: a presenter interface and a BaseView-based view.
 */
package com.pelsatec.ble.layer

import com.comm.util.base.BaseView

interface ElectContarct {

    interface Presenter {

    }

    interface ElectView : BaseView {

    }
}

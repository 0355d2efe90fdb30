/*
 * Declares this package's View contract, a BaseView with no extra methods.
 */
package com.pelsatec.ble.layer.elec;

import com.comm.util.base.BaseView;

public class IElecContract {

    interface View extends BaseView {

    }
}

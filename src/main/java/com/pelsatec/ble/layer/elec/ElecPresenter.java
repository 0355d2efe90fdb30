/*
 * Presenter built on CBasePresenter; upElecData accepts a map of string keys to object values.
 */
package com.pelsatec.ble.layer.elec;

import android.util.ArrayMap;

import com.comm.util.base.CBasePresenter;

public class ElecPresenter  extends CBasePresenter {

    public void upElecData(ArrayMap<String, Object> map) {
    }
}

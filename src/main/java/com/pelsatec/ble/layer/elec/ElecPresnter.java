/*
 * Subclass of CBasePresenter that adds no fields or methods of its own.
 */
package com.pelsatec.ble.layer.elec;

import com.comm.util.base.CBasePresenter;

public class ElecPresnter extends CBasePresenter {
}

/*
 * Callback contract for the oximeter screen. It adds nothing to the BleManagerCallbacks it
 * extends.
 */
package com.pelsatec.ble.layer.oxygen;

import no.nordicsemi.android.ble.BleManagerCallbacks;

public interface OxyManagerCallback extends BleManagerCallbacks {

}

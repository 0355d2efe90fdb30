/*
 * Combines the library's connection callbacks and battery level updates into one listener type.
 */
package com.pelsatec.ble.layer.battery;

import no.nordicsemi.android.ble.BleManagerCallbacks;

@SuppressWarnings("unused")
public interface BatteryManagerCallbacks extends BleManagerCallbacks, BatteryLevelCallback {

}

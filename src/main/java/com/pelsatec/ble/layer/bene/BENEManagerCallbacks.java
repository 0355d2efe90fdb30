/*
 * Adds three reading callbacks to the battery and connection callbacks: blood sugar as a float,
 * cholesterol as a double and uric acid as an int.
 */
package com.pelsatec.ble.layer.bene;

import android.bluetooth.BluetoothDevice;

import com.pelsatec.ble.layer.battery.BatteryManagerCallbacks;

public interface BENEManagerCallbacks extends BatteryManagerCallbacks {
    void onBeneSugarResult(BluetoothDevice device, float bloodSugar);

    void onBeneChoresult(BluetoothDevice device, double cholesterol);

    void onBeneAcidResult(BluetoothDevice device, int result);
}

package com.pelsatec.ble.layer.battery;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Listener for battery level changes; the level is a whole percentage annotated to stay within 0
 * to 100.
 */
@SuppressWarnings("unused")
public interface BatteryLevelCallback {
	/**
	 * Callback for Battery Level value as integer in percent [%].
	 *
	 * @param device the target device.
	 * @param batteryLevel the Battery Level in percent [%].
	 */
	void onBatteryLevelChanged(@NonNull final BluetoothDevice device,
							   @IntRange(from = 0, to = 100) final int batteryLevel);
}

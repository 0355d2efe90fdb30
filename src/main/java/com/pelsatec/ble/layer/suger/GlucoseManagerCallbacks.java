package com.pelsatec.ble.layer.suger;

import android.bluetooth.BluetoothDevice;

import com.pelsatec.ble.layer.battery.BatteryManagerCallbacks;

/**
 * 血糖 manager 接口回调类
 */
public interface GlucoseManagerCallbacks extends BatteryManagerCallbacks {
	/**
	 * 响应"血糖值"
	 *
	 * @param device
	 * @param measureData 测量值
	 */
	void onDatasetChanged(BluetoothDevice device, float measureData, String checkDate);

}

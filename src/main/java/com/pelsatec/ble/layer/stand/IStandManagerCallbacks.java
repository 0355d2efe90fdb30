package com.pelsatec.ble.layer.stand;

import android.bluetooth.BluetoothDevice;

import com.pelsatec.ble.layer.battery.BatteryManagerCallbacks;

/**
 * 血尿酸 manager 接口回调类
 */
public interface IStandManagerCallbacks extends BatteryManagerCallbacks {
	/**
	 * 血尿酸数据回调
	 * @param device
	 * @param  deTempByte 设备返回的原始数据
	 */
	void onGmpUrine(BluetoothDevice device, byte[] deTempByte);
}

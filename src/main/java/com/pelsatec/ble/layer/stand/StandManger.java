/*
 * Connects to a device that exposes one fixed GATT service and passes each notification from its
 * one characteristic, as raw bytes, to IStandManagerCallbacks.onGmpUrine. One instance is kept for
 * the process. The characteristic field is the state the GATT callback's steps share: service
 * discovery looks it up, initialize subscribes to it, and a disconnect clears it, so every new
 * connection must resolve it again.
 */
package com.pelsatec.ble.layer.stand;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.util.pro.BleUtil;
import com.pelsatec.ble.layer.battery.BatteryManager;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

import timber.log.Timber;

public class StandManger extends BatteryManager<IStandManagerCallbacks> {
	public static final UUID GATT_SERVICE_PRIMARY_1 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");

	public static final UUID CHARACTERISTIC_NOTIFY_1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	private static StandManger managerInstance = null;
	private BluetoothGattCharacteristic mTEMPNotifyCharacteristic;

	public StandManger(Context context) {
		super(context);
	}

	/**
	 * BleManager单例获取方法
	 *
	 * @param context
	 * @return StandManger
	 */
	public static synchronized StandManger getTempManger(Context context) {
		if (managerInstance == null) {
			managerInstance = new StandManger(context);
		}
		return managerInstance;
	}

	@Override
	protected BleManager<IStandManagerCallbacks>.BleManagerGattCallback getGattCallback() {
		return new StandBleManagerGattCallback();
	}

	/**
	 * BluetoothGatt callbacks object.
	 */
	class StandBleManagerGattCallback extends BleManager<IStandManagerCallbacks>.BleManagerGattCallback {
		@Override
		protected void initialize() {
			super.initialize();
			// The handler is attached before notifications are enabled, so it is in place for the
			// first packet. mCallbacks is the object most recently passed to setGattCallbacks.
			setNotificationCallback(mTEMPNotifyCharacteristic).with(new DataReceivedCallback() {
						@Override
						public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
							String callBackData = BleUtil.bytes2hex(data.getValue());
							String log = new StringBuilder()//
									.append("callBackData  ").append(callBackData).toString();
							Timber.i(log);
							mCallbacks.onGmpUrine(device, data.getValue());
						}
					});
			enableNotifications(mTEMPNotifyCharacteristic).enqueue();
		}

		@Override
		protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
			final BluetoothGattService service = gatt.getService(GATT_SERVICE_PRIMARY_1);
			if (service != null) {
				// Both the service and its characteristic must be found. If either lookup yields
				// null, false is returned and the device counts as unsupported.
				mTEMPNotifyCharacteristic = service.getCharacteristic(CHARACTERISTIC_NOTIFY_1);
			}
			return mTEMPNotifyCharacteristic != null;
		}

		@Override
		protected boolean isOptionalServiceSupported(final BluetoothGatt gatt) {
			// Gives the same answer as the required check: it depends only on whether the
			// characteristic was found.
			super.isOptionalServiceSupported(gatt);
			return mTEMPNotifyCharacteristic != null;
		}

		@Override
		protected void onDeviceDisconnected() {
			// Because of this reset, isRequiredServiceSupported must find the characteristic again
			// before the next initialize.
			mTEMPNotifyCharacteristic = null;
		}
	}
}

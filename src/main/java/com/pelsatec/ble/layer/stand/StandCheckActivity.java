/*
 * Runs a Bluetooth measurement screen inside one fragment container. The scan screen comes first,
 * a waiting screen replaces it once the device connects, and a failure screen follows a scan
 * timeout or a short packet. StandManger reports back through IStandManagerCallbacks. Each packet
 * ends the session, since the connection is closed and released before the packet is checked. The
 * inherited isCommit flag is set on a full packet and stops later reConnect calls from showing the
 * failure screen.
 */
package com.pelsatec.ble.layer.stand;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.pelsatec.ble.BleActivity;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.BleFailedFragment;
import com.pelsatec.ble.layer.ScanFragment;
import com.pelsatec.ble.layer.WaitClockFragment;
import com.pelsatec.ble.util.DialogManger;
import com.comm.util.speak.AudioBdManager;

import java.util.Arrays;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

import timber.log.Timber;

/**
 * Opened by its class: its former route "/ble/GmpCheckActivity" is the urine screen's, which callers
 * reach by that path.
 */
public class StandCheckActivity extends BleActivity implements IStandManagerCallbacks {
	@Override
	protected int setLayoutId(){
		return R.layout.ble_activity_temp;
	}
	private boolean hadCnnect = false;
	private DialogManger instance;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected BleManager<? extends BleManagerCallbacks> initializeManager() {
		// The same StandManger instance is handed out on every call, so its callbacks are pointed
		// at this activity each time one is created. It is given the application context, not the
		// activity.
		StandManger manager = StandManger.getTempManger(getApplicationContext());
		//设置回调
		manager.setGattCallbacks(this);
		return manager;
	}

	private void initData() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The scan screen gets a null filter UUID together with the inherited checkList.
		ft.replace(R.id.fl_content, ScanFragment.getInstance(getFilterUUID(), checkList));
		ft.commitAllowingStateLoss();
		instance = DialogManger.getInstance();
	}

	@Override
	public void onDeviceConnected(BluetoothDevice device) {
		Timber.i("onDeviceConnected 连接成功");
		AudioBdManager.getInstance(this).speak(getString(R.string.audio_ble_connected));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, WaitClockFragment.newInstance()).commitAllowingStateLoss();
	}

	@Override
	public UUID getFilterUUID() {
		return null;
	}

	@Override
	public void scanTimeOut() {//连接超时
		reConnect();
	}

	@Override
	public void inputCheck() {//测量失败
	}

	private void reConnect() {
		// After a full packet has set isCommit, a late timeout or short packet leaves the current
		// screen in place instead of switching to the failure screen.
		if (isDestroy || isCommit) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, BleFailedFragment.NewInstance(checkList)).commitAllowingStateLoss();
	}

	@Override
	public void connectField() {
		// Starts over from the scan screen.
		initData();
	}

	@Override
	protected boolean shouldAutoConnect() {
		return true;
	}

	@Override
	public void onGmpUrine(BluetoothDevice device, byte[] acidValue) {
		// Closing and releasing come before the length check, so a rejected packet also ends this
		// connection.
		closeBleConnect();
		releaseBle();
		// Packets shorter than 18 bytes count as a failed measurement and lead to the failure
		// screen.
		if (acidValue.length >= 18) {
			byte[] destByte = new byte[12];
			// For a 20-byte packet, indices 6 to 17 are copied and the last two bytes are left
			// out. The slice is only logged.
			System.arraycopy(acidValue, 6, destByte, 0, 12);
			String log = new StringBuilder()//
					.append("destByte  ").append(Arrays.toString(destByte))
					.toString();
			Timber.i(log);
			getSupportFragmentManager().beginTransaction();
			isCommit = true;
		} else {
			reConnect();
		}
	}
}

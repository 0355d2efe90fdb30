/*
 * Provides an abstract activity base for Bluetooth LE device screens. onCreate wires the back icon
 * and reads the PARAM_CHECK_ONE string list from the intent. It then checks that the hardware
 * supports LE, asks the user to enable Bluetooth if it is off, and takes its BleManager from the
 * initializeManager hook. initData shows a ScanFragment in fl_content, onDeviceSelected (the
 * fragment's listener callback) connects through the manager, and onStop disconnects again. Most
 * BleManagerCallbacks methods are empty hooks for subclasses, while a low battery reading raises a
 * toast.
 */
package com.pelsatec.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.android.util.ToastUtil;
import com.pelsatec.ble.layer.ScanFragment;
import com.pelsatec.ble.layer.WaitClockFragment;
import com.pelsatec.ble.layer.battery.BatteryLevelCallback;
import com.pelsatec.ble.util.DialogManger;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseActivity;

import java.util.ArrayList;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

import timber.log.Timber;

public abstract class BleActivity extends CBaseActivity implements
        ScanFragment.OnDeviceSelectListener, BleManagerCallbacks, BatteryLevelCallback {
    /**
     * Dialog helper singleton, fetched once in onCreate.
     */
    protected DialogManger instance;
    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    public static boolean IS_DELAY_SCAN = false;
    protected boolean isDestroy = false;
    protected boolean isCommit = false;
    /**
     * BleManager object
     */
    protected BleManager<? extends BleManagerCallbacks> mBleManager;
    /**
     * Request code for the enable-Bluetooth prompt, so its result can be told apart in
     * onActivityResult.
     */
    protected static final int REQUEST_ENABLE_BT = 2;
    /**
     * Null when the intent lacks the extra; passed as is to ScanFragment in initData.
     */
    protected ArrayList<String> checkList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = DialogManger.getInstance();

        TextView view = findViewById(R.id.tv_cs_phone_show);
        final ImageView ivBack = findViewById(R.id.iv_back);
        // findViewById returns null when the current layout has no back icon, so the listener is
        // attached only if the icon exists.
        if (ivBack != null) {
            ivBack.setOnClickListener(new EventUtil() {
                @Override
                protected void onEventClick(View v) {
                    BleActivity.this.finish();
                }
            });
        }
        checkList = getIntent().getStringArrayListExtra("PARAM_CHECK_ONE");
        // finish() only schedules closing, so the rest of onCreate still runs when LE is
        // unsupported.
        ensureBLESupported();
        if (!isBLEEnabled()) {
            showBLEDialog();
        }

        // Runs even while Bluetooth is off, since the enable prompt is started asynchronously and
        // does not block.
        mBleManager = initializeManager();
    }

    /**
     * Returning false makes onDeviceSelected skip the built-in connect.
     */
    protected boolean isCommon() {
        return true;
    }

    protected BleManager<? extends BleManagerCallbacks> initializeManager() {
        return null;
    }

    /**
     * Replacing fl_content discards whatever fragment was shown there; commitAllowingStateLoss
     * lets this run after state has been saved, at the price of the change being lost if the
     * activity is restored.
     */
    protected void initData(boolean isDeley) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_content, ScanFragment
                .getInstance(isDeley, getFilterUUID(), checkList));
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDeviceSelected(final ScanResult scanResult) {
        if (isCommon()) {
            // Catches a null scanResult, which the log line in startConnectBle dereferences
            // outside its own try.
            try {
                startConnectBle(scanResult);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    //如需自动连接，复写shouldAutoConnect()返回true
    protected void startConnectBle(ScanResult scanResult) {
        Timber.i("onDeviceSelected 选择地址" + scanResult.getDevice());
        try {
            // Retries up to three times, 100 ms apart; enqueue returns at once and the outcome
            // arrives through the callbacks below, while a null manager lands in the catch.
            mBleManager.connect(scanResult.getDevice()).retry(3, 100)
                    .useAutoConnect(shouldAutoConnect()).enqueue();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default is a direct connection; override to return true for auto-connect.
     */
    protected boolean shouldAutoConnect() {
        return false;
    }

    /**
     * Ensures the device supports Bluetooth LE. If not, shows a toast and
     * finishes the activity.
     */
    private void ensureBLESupported() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "请打开蓝牙", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Returns true if Bluetooth is enabled.
     */
    protected boolean isBLEEnabled() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // A device without a Bluetooth adapter counts as disabled.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to enable Bluetooth
     */
    protected void showBLEDialog() {
        final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    }

    @Override
    public void onDeviceConnecting(final BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnecting(final BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(final BluetoothDevice device) {

    }

    @Override
    public void onDeviceConnected(final BluetoothDevice device) {
        Timber.i("onDeviceConnected 连接成功");
    }

    @Override
    public void onServicesDiscovered(final BluetoothDevice device, final boolean optionalServicesFound) {

    }

    @Override
    public void onDeviceReady(final BluetoothDevice device) {

    }

    @Override
    public void onBondingRequired(final BluetoothDevice device) {

    }

    @Override
    public void onBonded(final BluetoothDevice device) {

    }

    @Override
    public void onError(final BluetoothDevice device, final String message, final int errorCode) {

    }

    @Override
    public void onDeviceNotSupported(final BluetoothDevice device) {

    }

    @Override
    public void onLinkLossOccurred(final BluetoothDevice device) {

    }

    @Override
    public void onBondingFailed(final BluetoothDevice device) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Disconnects each time the activity stops, not only on destroy, so the link is dropped
        // whenever the screen is no longer visible.
        super.onStop();
        closeBleConnect();
        Timber.i("ready onDestroy");
    }

    protected void closeBleConnect() {
        // Skips the disconnect when there is no manager or no live link.
        if (isLinked()) {
            Timber.i("  mBleManager.close()");
            mBleManager.disconnect().enqueue();
        }
    }

    // Nordic 2.2's isConnected() throws before the manager's first connect().
    private boolean isLinked() {
        try {
            // The null check short-circuits before isConnected is called.
            return mBleManager != null && mBleManager.isConnected();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Closes the manager whenever it exists, connected or not; releaseConnectBle below closes it
     * only while a link is up.
     */
    protected void releaseBle() {
        if (mBleManager != null) {
            mBleManager.close();
        }
    }

    protected void releaseConnectBle() {
        if (isLinked()) {
            mBleManager.close();
        }
    }

    /**
     * Subclass hooks; the defaults return 0 and null.
     */
    protected int getLoggerProfileTitle() {
        return 0;
    }

    protected Uri getLocalAuthorityLogger() {
        return null;
    }

    @Override
    public void onBatteryLevelChanged(@NonNull BluetoothDevice device, int batteryLevel) {
        Timber.i("batteryLevel " + batteryLevel);
        // The callback may arrive off the main thread, and the toast must be shown on it. A level
        // of 19 warns; 20 and above do not.
        runOnUiThread(() -> {
            if (batteryLevel < 20) {
                ToastUtil.showShort("电量偏低，请更换电池");
            }
        });
    }

    //显示等待数据的界面
    protected void waitDataPage() {
        // Uses the same fl_content container as initData, so it replaces whatever fragment is
        // shown, such as the scan list.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_content, WaitClockFragment.newInstance()).commitAllowingStateLoss();
    }
}

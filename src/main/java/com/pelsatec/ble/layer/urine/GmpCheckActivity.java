/*
 * Runs the urine test screen as a flow of fragments in fl_content. It starts with a scan fragment,
 * switches to a waiting clock once GmpManger connects, and shows GmpResultFragment when a
 * notification of at least 18 bytes arrives. Scan time-outs and short packets fall back to
 * BleFailedFragment, while connectField restarts from scanning. Every swap uses
 * commitAllowingStateLoss, so a swap made after state is saved does not throw. The BLE connection
 * is closed and released in every onStop.
 */
package com.pelsatec.ble.layer.urine;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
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
 * 尿常规检测界面
 */

@Route(path = "/ble/GmpCheckActivity")
public class GmpCheckActivity extends BleActivity implements GmpManagerCallbacks {


    private DialogManger instance;
    private boolean hadCnnect = false;


    @Override
    protected int setLayoutId() {
        return R.layout.ble_activity_temp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected BleManager<? extends BleManagerCallbacks> initializeManager() {
        // The application context is used because the manager is shared and can outlive this
        // activity. Registering this activity as callbacks routes onGmpUrine here.
        final GmpManger manager = GmpManger.getTempManger(getApplicationContext());
        manager.setGattCallbacks(this);
        return manager;

    }

    private void initData() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // getFilterUUID returns null here, and that value is passed to ScanFragment unchanged as
        // its filter.
        ft.replace(R.id.fl_content, ScanFragment.getInstance(getFilterUUID(), checkList));
        ft.commitAllowingStateLoss();
        instance = DialogManger.getInstance();
    }


    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        Timber.i("onDeviceConnected 连接成功");
        AudioBdManager.getInstance(this).speak(getString(R.string.audio_ble_connected));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The waiting fragment stays on screen until a notification arrives or a failure path
        // replaces it.
        ft.replace(R.id.fl_content, WaitClockFragment.newInstance()).commitAllowingStateLoss();

    }

    @Override
    public UUID getFilterUUID() {
        return null;
    }

    @Override
    public void scanTimeOut() {
        reConnect();
    }

    @Override
    public void inputCheck() {

    }

    private void reConnect() {
        // The failure screen is shown only while isDestroy and isCommit are both false. Once a
        // result is committed, a later time-out or short packet cannot replace it.
        if (!isDestroy && !isCommit) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_content, BleFailedFragment.NewInstance(checkList)).commitAllowingStateLoss();
        }
    }


    @Override
    public void connectField() {
        // Goes back through initData, so a failed connection restarts at the scan fragment.
        initData();
    }

    @Override
    protected boolean shouldAutoConnect() {
        return true;
    }

    @Override
    public void onGmpUrine(BluetoothDevice device, byte[] acidValue) {
        // 需要至少 6 + 12 个字节才能截取结果数据
        if (acidValue.length >= 18) {
            byte[] destByte = new byte[12];
            // Keeps bytes 6 to 17. For example, in a 20-byte packet bytes 0 to 5 and 18 to 19 are
            // dropped, and the 12 remaining bytes go to the result fragment.
            System.arraycopy(acidValue, 6, destByte, 0, 12);
            Timber.i("destByte  " + Arrays.toString(destByte));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.replace(R.id.fl_content, GmpResultFragment.Companion.newInstance(destByte,device)).commitAllowingStateLoss();
            // Set after the result commit so that reConnect stops replacing the screen from then
            // on.
            isCommit = true;
        }else{
            reConnect();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on each onStop, so leaving the screen ends the connection; returning starts from
        // whatever fragment is still shown.
        closeBleConnect();
        releaseBle();
    }

}

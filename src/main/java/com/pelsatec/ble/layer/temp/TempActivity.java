/*
 * This activity runs a Bluetooth temperature check inside fl_content by swapping fragments. It
 * starts with ScanFragment and moves to BleFailedFragment on scan timeout. On the first connection
 * it shows TempCheckFragment, TempInputFragment supplies manual entry, and TempResultFragment
 * shows the final values. TempManger reports readings through onTempResult, which passes them to
 * the check fragment found by its tag. Final values arrive through tempResult, which shows the
 * result screen and posts the non-empty fields to the server.
 */
package com.pelsatec.ble.layer.temp;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.util.ToastUtil;
import com.pelsatec.ble.BleActivity;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.BleFailedFragment;
import com.pelsatec.ble.layer.ScanFragment;
import com.comm.util.GsonUtil;
import com.comm.util.bean.BaseCount;
import com.comm.util.pro.speak.AudioBdManager;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * 体温检测
 */
@Route(path = "/ble/TempActivity")
public class TempActivity extends BleActivity implements TempMangerCallbacks, TempCheckFragment.OnStepListener, TempInputFragment.ISelectListener {

    /**
     * Used both when adding TempCheckFragment and when looking it up in onTempResult, so both uses
     * must keep the same tag.
     */
    public static String FRAGMENT_TAG_CHECK = "FRAGMENT_TAG";
    private String paramCheck;
    /**
     * Stays true after the first connection, so later connections do not replace the check
     * fragment and wipe the readings already collected.
     */
    private boolean hadCnnect = false;

    @Override
    protected int setLayoutId() {
        return R.layout.ble_activity_temp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("体温检测");
        initData();
        AudioBdManager.getInstance(this).speak(getString(R.string.test_temp_pre));
    }

    @Override
    protected BleManager<? extends BleManagerCallbacks> initializeManager() {
        // The manager is built with the application context, and this activity is registered to
        // receive its connection and reading callbacks.
        final TempManger manager = TempManger.getTempManger(getApplicationContext());
        manager.setGattCallbacks(this);
        return manager;
    }

    private void initData() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fl_content holds; connectField reuses this to restart scanning from
        // the failure screen.
        ft.replace(R.id.fl_content, ScanFragment.getInstance(getFilterUUID(), checkList));
        ft.commitAllowingStateLoss();
    }

    @Override
    public UUID getFilterUUID() {
        return null;
    }

    @Override
    public void scanTimeOut() {
        reConnect();
    }

    //调节手输
    @Override
    public void inputCheck() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_content, TempInputFragment.Companion.newInstance("")).commitAllowingStateLoss();
    }

    private void reConnect() {
        // isDestroy and isCommit come from BleActivity. Once either is set, a scan timeout no
        // longer swaps in the failure screen.
        if (isDestroy || isCommit) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_content, BleFailedFragment.NewInstance(checkList)).commitAllowingStateLoss();
    }

    @Override
    public void connectField() {
        initData();
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        Timber.i("onDeviceConnected 体温计连接成功");
        AudioBdManager.getInstance(this).speak(getString(R.string.audio_ble_connected));
        if (!hadCnnect) {
            TempCheckFragment checkFragment = TempCheckFragment.newInstance();
            FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
            // Like the other transactions this uses commitAllowingStateLoss(), so it does not throw
            // if the activity state has already been saved.
            ft1.replace(R.id.fl_content, checkFragment, FRAGMENT_TAG_CHECK).commitAllowingStateLoss();
            hadCnnect = true;
        }
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        super.onDeviceDisconnected(device);
        Timber.i("onDeviceDisconnected  ");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //体温结果
    @Override
    public void onTempResult(BluetoothDevice device, String tempValue) {
        // Posts to the UI thread because the fragment lookup and the view updates below must run
        // on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TempCheckFragment checkFragment = (TempCheckFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHECK);
                // Readings that arrive while another fragment occupies fl_content, such as manual
                // input or the result screen, are dropped and not spoken.
                if (checkFragment == null) return;
                AudioBdManager.getInstance(getApplicationContext()).speak("温度" + tempValue);
                // An error reading is still spoken but is never stored as a step value.
                if (!"测量错误".equals(tempValue))
                    checkFragment.setTempValue(tempValue);
            }
        });
    }

    @Override
    public void tempCommit(@Nullable String systolic, @Nullable String checkTime) {
        // A manually entered value fills only the forehead field; the torso and foot fields stay
        // null.
        tempResult(systolic, null, null, null, checkTime);
    }

    @Override
    public void tempResult(String temperatureForehead, String temperatureTorso, String temperatureLeftFoot, String temperatureRightFoot, String checkTime) {
        TempResultFragment tempResultFragment = TempResultFragment.newInstance(temperatureForehead, temperatureTorso, temperatureLeftFoot, temperatureRightFoot);
        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
        ft1.replace(R.id.fl_content, tempResultFragment).commit();
        // Only non-empty fields are sent. For example, forehead "36.5" with a null checkTime gives
        // a body containing just temperatureForehead.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        //只有有数据的的item才能提交
        if (!TextUtils.isEmpty(temperatureForehead)) {
            arrayMap.put("temperatureForehead", temperatureForehead);
        }
        if (!TextUtils.isEmpty(temperatureTorso)) {
            arrayMap.put("temperatureTorso", temperatureTorso);
        }
        if (!TextUtils.isEmpty(temperatureLeftFoot)) {
            arrayMap.put("temperatureLeftFoot", temperatureLeftFoot);
        }
        if (!TextUtils.isEmpty(temperatureRightFoot)) {
            arrayMap.put("temperatureRightFoot", temperatureRightFoot);
        }
        if (!TextUtils.isEmpty(checkTime))
            arrayMap.put("createDttm", checkTime);
        // With every field empty, no request is made, but the result screen above is already
        // shown.
        if (arrayMap.size() == 0) return;
        RequestBody requestBody = GsonUtil.getRequestBody(arrayMap);
        // The request runs on the io scheduler, and its callbacks run on the main thread so they
        // can show toasts.
        RetrofitFactory.create(ICommonApis.class).temperatureInfoInsert(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onNext(BaseCount baseCount) {
                        Timber.i(baseCount.getDataType() + " ");
                        // Only statusCode 0 gives feedback here; other status codes pass silently.
                        if (baseCount.getMeta().getStatusCode() == 0) {
                            ToastUtil.showShort("提交成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        ToastUtil.showShort("提交失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set so that a scan timeout arriving after destruction returns early in reConnect.
        isDestroy = true;
    }
}

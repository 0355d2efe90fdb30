/*
 * Runs one Bene measurement of uric acid, cholesterol or blood sugar. With no meal type in the
 * intent it shows a device scan list; otherwise it connects straight to the scan result passed in.
 * Once connected it shows a waiting clock, and the manager's result callbacks then swap in a
 * result page and post the value to an upload call chosen per measurement. The isCallBack flag
 * lets only the first result be shown and uploaded, and a failed upload clears it again. A
 * successful upload sets the inherited isCommit flag, which then stops the scan-timeout failure
 * page from appearing.
 */
package com.pelsatec.ble.layer.bene;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.util.StringUtilKt;
import com.android.util.ToastUtil;
import com.android.util.pro.BleUtil;
import com.pelsatec.ble.BleActivity;
import com.pelsatec.ble.IBleApi;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.BleFailedFragment;
import com.pelsatec.ble.layer.ScanFragment;
import com.pelsatec.ble.layer.WaitClockFragment;
import com.pelsatec.ble.layer.suger.GluResultFragment;
import com.pelsatec.ble.util.GsonUtil;
import com.pelsatec.ble.util.MyDialog;
import com.comm.util.StringUtil;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.comm.util.speak.AudioBdManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

import okhttp3.RequestBody;

import timber.log.Timber;

/**
 * bene 尿酸、胆固醇、血糖检测
 */
@Route(path = "/ble/BeneCheckActivity")
public class BeneCheckActivity extends BleActivity implements BENEManagerCallbacks, ScanFragment.OnDeviceSelectListener {

    private boolean hadCnnect = false;
    private BeneManger manager;
    /**
     * The meal fields, timeInterval and levelMine come from the launching intent and are only used
     * by the blood sugar result and its upload; a non-empty mealType also selects the
     * direct-connect branch in initData.
     */
    private String mealType;

    private String mealStatus;
    private String mealTxt;
    /**
     * Defaults to 0 when the launching intent carries no such extra.
     */
    private int timeInterval;
    private float[] levelMine;
    //要连接设备的扫描结果
    private ScanResult scanResult;
    //结果回调可能多次，只展示一次
    boolean isCallBack = false;


    @Override
    protected int setLayoutId() {
        return R.layout.ble_activity_temp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only these two entries of the name list change the toolbar title; any other list, blood
        // sugar included, keeps the layout's default title.
        if (BleUtil.isBleUtil(checkList, "BENE_URIC_ACID")) {
            setToolBarTitle("尿酸");
        } else if (BleUtil.isBleUtil(checkList, "BENE_CHOLESTEROL")) {
            setToolBarTitle("总胆固醇");
        }
        mealType = getIntent().getStringExtra("mealType");
        mealStatus = getIntent().getStringExtra("mealStatus");
        mealTxt = getIntent().getStringExtra("mealTxt");
        timeInterval = getIntent().getIntExtra("timeInterval", 0);
        levelMine = getIntent().getFloatArrayExtra("levelMine");
        // Must be present whenever mealType is non-empty, because initData then reads its device
        // without a null check.
        scanResult = getIntent().getParcelableExtra("ScanResult");
        // Runs after all extras are read, since it branches on mealType and uses scanResult.
        initData();

    }

    @Override
    protected BleManager<? extends BleManagerCallbacks> initializeManager() {
        // getTempManger hands back one shared instance, so the callbacks are set again for this
        // activity each time a manager is requested.
        manager = BeneManger.getTempManger(getApplicationContext());
        manager.setGattCallbacks(this);
        return manager;
    }

    @Override
    protected boolean shouldAutoConnect() {
        return true;
    }

    private void initData() {
        Timber.i("mealType  " + mealType + " mealStatus " + mealStatus + "  mealTxt " + mealTxt + "    timeInterval    " + timeInterval);
        if (TextUtils.isEmpty(mealType)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // getFilterUUID returns null here, so the scan list is not narrowed to any service.
            ft.replace(R.id.fl_content, ScanFragment.getInstance(getFilterUUID(), checkList));
            ft.commitAllowingStateLoss();
        } else {
            // Allows up to three retries 100 ms apart, as a direct connection rather than a
            // background auto-connect; success leads to onDeviceConnected.
            mBleManager.connect(scanResult.getDevice())
                    .retry(3, 100)
                    .useAutoConnect(false)
                    .enqueue();

        }
    }


/**
 * 扫描时不按UUID过滤
 * bene*/
    @Override
    public UUID getFilterUUID() {
        return null;
    }

/**
 * bene
 * 扫描超时：显示失败页，如其他测量界面*/
    @Override
    public void scanTimeOut() {
        // Skips the failure page once the activity is destroyed or a result has been uploaded, so
        // a late timeout cannot cover the result page.
        if (isDestroy || isCommit) return;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, BleFailedFragment.NewInstance(checkList)).commitAllowingStateLoss();
    }

    /**
     * 手动输入，这里不做处理*/
    @Override
    public void inputCheck() {

    }

    //连接失败 重试
    @Override
    public void connectField() {
        // Re-runs the same branch as at start: a new scan list when there is no meal type,
        // otherwise another direct connect to the same device.
        initData();
    }

    /**
     * 连接成功后调用
     * 连接成功 等待测量界面*/
    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        Timber.i("onDeviceConnected bene连接成功");
        AudioBdManager.getInstance(this).speak(getString(R.string.audio_ble_connected));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The waiting clock stays until one of the result callbacks replaces the content.
        ft.replace(R.id.fl_content, WaitClockFragment.newInstance()).commitAllowingStateLoss();
    }


    /**
     * 断开后重新设置回调
     *
     * @param device the device that got disconnected.
     */
    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        super.onDeviceDisconnected(device);
        // Guarded because manager is only assigned in initializeManager.
        if (manager != null) {
            manager.setGattCallbacks(this);
        }
        Timber.i("onDeviceDisconnected  ");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after the parent teardown so that scanTimeOut treats the activity as gone.
        isDestroy = true;
    }

    //尿酸结果显示
    @Override
    public void onBeneAcidResult(BluetoothDevice device, int acidValue) {
        Timber.i("onBeneAcidResult   " + acidValue);
        // The device may report several times; only the first report is shown and uploaded, until
        // an upload error clears the flag.
        if (!isCallBack) {
            isCallBack = true;
            Fragment acidResultFragment = AcidResultFragment.newInstance("BENE_URIC_ACID", acidValue);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, acidResultFragment).commitAllowingStateLoss();
            dataAcidSubmit(device, acidValue);
        }

    }

    /**
     * 胆固醇结果显示*/
    @Override
    public void onBeneChoresult(BluetoothDevice device, double chorValue) {
        Timber.i("onBeneChoresult   " + chorValue);
        // Cholesterol is the only result that closes and releases the BLE link, and it does so on
        // every report, repeated ones included, before the single-show check.
        closeBleConnect();
        releaseBle();
        if (!isCallBack) {
            isCallBack = true;
            Fragment acidResultFragment = AcidResultFragment.newInstance("BENE_CHOLESTEROL", chorValue);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, acidResultFragment).commitAllowingStateLoss();
            dataBeneSubmit(device, chorValue);
        }

    }

    //血糖结果显示
    @Override
    public void onBeneSugarResult(BluetoothDevice device, float measureData) {
        Timber.i("onBeneSugarResult   " + measureData);
        if (!isCallBack) {
            isCallBack = true;
            // The value is rounded to one decimal place and parsed back, so the conclusion and the
            // displayed value use the same number; the upload below still sends the unrounded
            // measureData.
            String sugarData = String.valueOf(StringUtil.decimalOnePlace(measureData));
            // The conclusion depends on the meal status and time interval from the intent as well
            // as the reading.
            String sugarState = StringUtilKt.getCheckDateConclusion(mealStatus, Double.parseDouble(sugarData), timeInterval);
            FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
            ft1.replace(R.id.fl_content, GluResultFragment.newInstance(sugarData, mealTxt, levelMine, sugarState));
            ft1.commitAllowingStateLoss();

            ArrayMap<String, Object> arrayMap = new ArrayMap<String, Object>();
            arrayMap.put("dataValue", measureData);
            arrayMap.put("mealType", mealType);
            arrayMap.put("mealStatus", mealStatus);
            arrayMap.put("timeInterval", timeInterval);
            arrayMap.put("macAddress", device.getAddress());
            arrayMap.put("equipmentModel", device.getName());

            // Sugar builds its body with getRequestBodyBranchPerson, while the uric acid and
            // cholesterol uploads use getRequestBody.
            RequestBody requestBody = GsonUtil.getRequestBodyBranchPerson(arrayMap);
            RetrofitFactory.create(ICommonApis.class).bloodSugarInfoInsert(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<BaseCount>() {
                        @Override
                        public void onNext(BaseCount baseCount) {
                            // Code 12580 shows the server's describe text in a dialog; only code 0
                            // marks the result committed. Other codes leave isCommit unchanged and
                            // show nothing; a network error shows a failure toast.
                            if (baseCount.getMeta().getStatusCode() == 12580) {
                                MyDialog.newInstance(baseCount.getMeta().getDescribe()).show(getSupportFragmentManager(), "auth");
                            } else if (baseCount.getMeta().getStatusCode() == 0) {
                                ToastUtil.showShort("提交成功");
                                isCommit = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                            ToastUtil.showShort("提交失败");
                            // Clearing the flag lets the next report from the device be shown and
                            // uploaded again.
                            isCallBack = false;
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }


    /**
     * 血尿酸检测上传*/
    private void dataAcidSubmit(BluetoothDevice device, int acidValue) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // The payload pairs the device's address and name with the integer value from the
        // manager's conversion.
        arrayMap.put("macAddress", device.getAddress());
        arrayMap.put("uricAcidData", acidValue);
        arrayMap.put("equipmentModel", device.getName());
        if (arrayMap.size() == 0) return;
        RequestBody requestBody = GsonUtil.getRequestBody(arrayMap);
        RetrofitFactory.create(IBleApi.class).uricAcidMeasureInfoInsert(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onNext(BaseCount baseCount) {
                        if (baseCount.getMeta().getStatusCode() == 12580) {
                            MyDialog.newInstance(baseCount.getMeta().getDescribe()).show(getSupportFragmentManager(), "auth");
                        } else if (baseCount.getMeta().getStatusCode() == 0) {
                            ToastUtil.showShort("提交成功");
                            isCommit = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        ToastUtil.showShort("提交失败");
                        isCallBack = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 胆固醇上传*/
    private void dataBeneSubmit(BluetoothDevice device, double acidValue) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("macAddress", device.getAddress());
        arrayMap.put("equipmentModel", device.getName());
        // The value is the two-decimal mmol/L figure computed by the manager.
        arrayMap.put("cholesterolData", acidValue);
        if (arrayMap.size() == 0) return;
        RequestBody requestBody = GsonUtil.getRequestBody(arrayMap);
        RetrofitFactory.create(IBleApi.class).cholesterolMeasureInfoInsert(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onNext(BaseCount baseCount) {
                        // Only the cholesterol upload logs the response's data type.
                        Timber.i(baseCount.getDataType() + " ");
                        if (baseCount.getMeta().getStatusCode() == 12580) {
                            MyDialog.newInstance(baseCount.getMeta().getDescribe()).show(getSupportFragmentManager(), "auth");
                        } else if (baseCount.getMeta().getStatusCode() == 0) {
                            ToastUtil.showShort("提交成功");
                            isCommit = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        ToastUtil.showShort("提交失败");
                        isCallBack = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // BLE is released each time the activity stops, not only on destroy.
        releaseBle();
    }
}

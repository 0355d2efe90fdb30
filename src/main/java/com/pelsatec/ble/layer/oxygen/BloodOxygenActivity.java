/*
 * Runs a pulse-oximeter measurement over BLE. A device chosen in the scan list gives an address,
 * and BluetoothLeService is bound or reused to connect to it. GATT broadcasts, received while the
 * screen is resumed, drive the flow. When notification succeeds, a FingerOximeter is started, and
 * its callbacks post readings to myHandler, which keeps the latest SpO2, pulse rate and perfusion
 * index. Sixteen seconds after the first connection, oxyResult either shows the result fragment
 * and uploads the values, or schedules a failure step. That step, like a disconnect or a scan
 * timeout, stops the connection and shows the failure fragment. onStop clears the pending
 * messages, stops the connection and unbinds the service.
 */
package com.pelsatec.ble.layer.oxygen;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.util.ToastUtil;
import com.pelsatec.ble.BleActivity;
import com.pelsatec.ble.R;
import com.pelsatec.ble.blelib.likang.BLEHelper;
import com.pelsatec.ble.blelib.likang.BLEManager;
import com.pelsatec.ble.blelib.likang.ReaderBLE;
import com.pelsatec.ble.blelib.likang.SenderBLE;
import com.pelsatec.ble.layer.BleFailedFragment;
import com.pelsatec.ble.layer.ScanFragment;
import com.pelsatec.ble.rx.NextConsumer;
import com.pelsatec.ble.service.BluetoothLeService;
import com.pelsatec.ble.util.GsonUtil;
import com.pelsatec.ble.util.MyDialog;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.comm.util.speak.AudioBdManager;
import com.fennolor.FingerOximeter.FingerOximeter;
import com.fennolor.FingerOximeter.IFingerOximeterCallBack;
import com.fennolor.base.BaseDate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

import okhttp3.RequestBody;

import timber.log.Timber;

@Route(path = "/ble/BloodOxygenActivity")
public class BloodOxygenActivity extends BleActivity
        implements OxyManagerCallback, ScanFragment.OnDeviceSelectListener {
    private OxygenModel viewModel;

    /**
     * MAC address of the selected device. It is used for every connect call and is sent as
     * macAddress in the upload.
     */
    private String deviceAdress;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Records whether bindService reported success. startOxyService uses it to reconnect through
     * the existing service instead of binding again. onStop resets it after unbinding.
     */
    private boolean isBandService = false;
    /**
     * Set once the result fragment is shown. It keeps reConnect from replacing the result with the
     * failure page and keeps oxyResult from submitting twice.
     */
    private boolean isCommit = false;
    /**
     * Message code for the delayed failure step. It is separate from the 0x01–0x06 codes below and
     * from 1638, which is the result check.
     */
    public static final int MEASURE_FAILED_DELAY = 546;
    public static final byte MSG_DATA_SPO2_PARA = 0x01;
    public static final byte MSG_DATA_SPO2_WAVE = 0x02;
    public static final byte MSG_DATA_PULSE = 0x03;
    public static final byte RECEIVEMSG_PULSE_OFF = 0x04;
    public static final byte MSG_BLUETOOTH_STATE = 0x05;
    public static final byte MSG_PROBE_OFF = 0x06;
    //      连接服务
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // If initialize fails, the method returns without a helper or a connect call, so the
            // measurement never starts and only a scan timeout or a retry moves the flow on.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Timber.d("不能初始化蓝牙");
                return;
            }
            mBleHelper = new BLEHelper(mBluetoothLeService);
            // 连接设备
            mBluetoothLeService.connect(deviceAdress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * True after the first GATT_CONNECTED broadcast. It ensures the connection prompt and the 16 s
     * result timer happen only once per connection, and oxyResult requires it before showing a
     * result.
     */
    private boolean isConnect = false;

    @Override
    protected boolean isCommon() {
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.ble_activity_temp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("血氧检测");
        initData(false);
        viewModel = new ViewModelProvider(this).get(OxygenModel.class);
    }

    @Override
    protected BleManager<? extends BleManagerCallbacks> initializeManager() {
        return null;
    }

    @Override
    public UUID getFilterUUID() {
        return null;
    }

    @Override
    public void scanTimeOut() {
        // A scan that finds nothing goes straight to the failure page, unless a result was already
        // shown or the activity is destroyed.
        reConnect();
        Timber.e("scanTimeOut   " + isConnect);
    }

    private void reConnect() {
        if (!isDestroy && !isCommit) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets this run from a handler or broadcast callback even
            // after the activity state has been saved.
            ft.replace(R.id.fl_content, BleFailedFragment.NewInstance(checkList)).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //注册广播接收器
        registerReceiver(mGattUpdateReceiver, BLEManager.makeGattUpdateIntentFilter());
    }


    /**
     * Static wave buffers shared across instances. OnGetSpO2Wave appends each batch to both lists.
     */
    public static List<BaseDate.Wave> SPO_RECT = new ArrayList<>();
    public static List<BaseDate.Wave> SPO_WAVE = new ArrayList<>();
    private FingerOximeter mFingerOximeter;
    private int nSpo2 = 0;                  //  血氧值
    private int nPR = 0;                    //  脉率
    private float fPI = 0.0f;
    private boolean isProbeOff;
    /**
     * Static helper that wraps the bound service. onServiceConnected sets it and onStop clears it.
     * startFingerOximeter does nothing while it is null.
     */
    public static BLEHelper mBleHelper;

    // 血氧回调函数
    class FingerOximeterCallBack implements IFingerOximeterCallBack {
        // 血氧参数
        @Override
        public void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean nStatus, int nMode, float nPower, int preference) {
            // Parameters are copied into a Bundle and posted, so the fields are updated on
            // myHandler's thread rather than in the callback.
            Message msg = myHandler.obtainMessage(MSG_DATA_SPO2_PARA);
            Bundle bundle = new Bundle();
            bundle.putInt("nSpO2", nSpO2);
            bundle.putInt("nPR", nPR);
            bundle.putFloat("fPI", fPI);
            bundle.putFloat("nPower", nPower);
            bundle.putBoolean("nStatus", nStatus);
            bundle.putInt("nMode", nMode);
            bundle.putFloat("nPower", nPower);
            msg.setData(bundle);
            myHandler.sendMessage(msg);
        }

        // 血氧波形
        @Override
        public void OnGetSpO2Wave(List<BaseDate.Wave> x) {
            SPO_RECT.addAll(x);
            SPO_WAVE.addAll(x);
        }

        @Override
        // 仪器状态
        public void OnConnectLose() {
            // The text is carried in obj and is only logged by the handler.
            myHandler.obtainMessage(MSG_BLUETOOTH_STATE, "connect lost,连接丢失").sendToTarget();
        }

        @Override
        // 仪器信息
        public void OnGetDeviceVer(String arg0, String arg1, String arg2) {
        }
    }

    /**
     * 处理接收到的消息
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // stopConnect nulls mFingerOximeter, so any message still queued after that, including
            // the 1638 result check and MEASURE_FAILED_DELAY, is silently dropped.
            if (mFingerOximeter == null) {
                return;
            }
            switch (msg.what) {
                case MSG_BLUETOOTH_STATE:
                    Timber.d((String) msg.obj);
                    break;
                case MSG_DATA_SPO2_PARA:
                    Bundle bundle = msg.getData();
                    // A false status means the probe is off. The probe-off message is queued and
                    // the device is disconnected. The stored readings keep the last valid sample.
                    if (!bundle.getBoolean("nStatus")) {
                        //探头脱落
                        myHandler.sendEmptyMessage(MSG_PROBE_OFF);
                        mBluetoothLeService.disconnect();
                    } else {
                        nSpo2 = bundle.getInt("nSpO2");
                        nPR = bundle.getInt("nPR");
                        fPI = bundle.getFloat("fPI");
                        Timber.e("nSpo2 " + nSpo2 + "   nPR   " + nPR + "    fPI    " + fPI);
                    }
                    break;
                case MSG_DATA_SPO2_WAVE:
                    break;
                case MSG_PROBE_OFF:
                    // Removing every callback and message also cancels the 1638 result check and
                    // any pending failure step.
                    isProbeOff = false;
                    myHandler.removeCallbacksAndMessages(null);
                    break;
                case MEASURE_FAILED_DELAY:
                    // Failure step: it stops the oximeter and the service connection, then shows
                    // the failure fragment unless a result was already committed.
                    stopConnect();
                    reConnect();
                    break;
                // Result check, posted 16 s after the first connection.
                case 1638:
                    oxyResult();
            }

        }
    };

    private void startFingerOximeter() {
        if (mBleHelper != null) {
            // The reader and sender both go through the helper built in onServiceConnected. Wave
            // callbacks are switched on after Start.
            mFingerOximeter = new FingerOximeter(new ReaderBLE(mBleHelper),
                    new SenderBLE(mBleHelper), new FingerOximeterCallBack());
            mFingerOximeter.Start();
            mFingerOximeter.SetWaveAction(true);
        }
    }

    public final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // Only on the first connection is the spoken prompt played and the result check
                // scheduled. waitDataPage runs on every connected broadcast.
                if (!isConnect) {
                    AudioBdManager.getInstance(getApplicationContext()).speak(getString(R.string.audio_ble_connected));
                    myHandler.sendEmptyMessageDelayed(1638, 16000);
                }
                waitDataPage();
                isConnect = true;
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Readings are reset so that stale values from an earlier connection cannot pass
                // oxyResult's range check, and the pending result check is cancelled.
                isConnect = false;
                myHandler.removeMessages(1638);
                nSpo2 = 0;
                nPR = 0;
                fPI = 0.0f;
                stopConnect();
                reConnect();
                Timber.e("血氧断开连接 reConnect  ACTION_GATT_DISCONNECTED    " + isConnect);
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // 服务发现后无需处理，等待通知打开
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {   //  收到数据  ACTION_DATA_AVAILABLE
                Timber.d("血氧ACTION_DATA_AVAILABLE");
            } else if ("com.example.bluetooth.le.ACTION_SPO2_DATA_AVAILABLE".equals(action)) {  // 血氧收到   ACTION_SPO2_DATA_AVAILABLE
                Timber.d("血氧ACTION_SPO2_DATA_AVAILABLE");
            } else if ("com.example.bluetooth.le.notification.success".equals(action)) {
                //打开血氧仪通知成功,开启血氧仪服务
                startFingerOximeter();
                Timber.d("血氧ACTION_CHARACTER_NOTIFICATION");
            } else if ("find_device".equals(action)) {
                Timber.d("find device, start service");
            } else if ("search_timeout".equals(action)) {
                Timber.d("search time out!");
            } else if ("start_scan".equals(action)) {
                Timber.d("discoverying");
            }
        }
    };

    @Override
    public void inputCheck() {

    }

    @Override
    public void connectField() {
        // Retry path: data is re-initialised, then after 4 s the service is bound again or reused
        // to reconnect.
        initData(true);
        myHandler.postDelayed(() -> {
            startOxyService();
        }, 4000);
    }

    private synchronized void oxyResult() {
        Timber.i("oxyResult nSpo2   " + nSpo2 + " nPR " + nPR);
        // Accepts SpO2 from 70 to 100, pulse from 30 to 250, and PI above 0. For example,
        // 98/72/1.5 passes, while 0/0/0.0 with no reading yet fails and schedules the failure
        // step.
        if (nSpo2 > 69 && nSpo2 < 101 && nPR > 29 && nPR < 251 && fPI > 0) {
            // Valid readings that arrive after a commit, or while disconnected, do nothing and
            // schedule no retry.
            if (!isCommit && isConnect) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fl_content, OxygenResultFragment.newInstance(nSpo2, nPR, String.valueOf(fPI)));
                ft.commitAllowingStateLoss();
                isCommit = true;
                // Stopping before upOxy is fine because the upload reads only the stored fields.
                stopConnect();

                upOxy();
            }
        } else {
            // The failure step runs 5 s later, and only if mFingerOximeter is still non-null when
            // it arrives.
            myHandler.sendEmptyMessageDelayed(MEASURE_FAILED_DELAY, 5000);
        }
    }


    private void upOxy() {
        ArrayMap<String, Object> paramMap = new ArrayMap<>();

        paramMap.put("saturation", nSpo2);
        paramMap.put("pulseRate", nPR);
        paramMap.put("perfusionIndex", fPI);
        paramMap.put("macAddress", deviceAdress);
        paramMap.put("equipmentModel", "PC-60NW-1");
        String params = GsonUtil.mapParamToJson(paramMap);
        RequestBody body = GsonUtil.strToRequestBody(params);
        // The request runs on the io scheduler and is observed on the main thread. NextConsumer
        // sees each response before onNext.
        RetrofitFactory.create(ICommonApis.class).bloodOxygenInfoInsert(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new NextConsumer<>())
                .subscribe(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onNext(BaseCount baseCount) {
                        // Status 12580 shows the server's description in a dialog, and 0 shows a
                        // success toast. Other status codes give no feedback here; a failed
                        // request shows a failure toast.
                        if (baseCount.getMeta().getStatusCode() == 12580) {
                            MyDialog.newInstance(baseCount.getMeta().getDescribe()).show(getSupportFragmentManager(), "auth");
                        } else if (baseCount.getMeta().getStatusCode() == 0) {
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
    protected void onPause() {
        super.onPause();
        // Receiver registration is balanced with onResume. Unregistering a receiver that is not
        // registered would throw.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the result and failure timers so that none of them fire after the screen is
        // hidden.
        myHandler.removeCallbacksAndMessages(null);
        stopConnect();
        // Unbinds only when a bind succeeded. It clears the service and the static helper so the
        // next startOxyService binds from scratch.
        if (isBandService) {
            unbindService(mServiceConnection);
            Timber.e("unbindService " + isBandService);
            isBandService = false;
            mBluetoothLeService = null;
            mBleHelper = null;
        }
    }

    private void stopConnect() {
        if (mFingerOximeter != null) {
            mFingerOximeter.Stop();
        }
        // Nulling the oximeter makes myHandler ignore any readings or timers that are still
        // queued.
        mFingerOximeter = null;
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            Timber.e("mBluetoothLeService.disconnect() ");
            // Disconnect is followed by close on the same service.
            mBluetoothLeService.close();
            Timber.e("mBluetoothLeService.close() ");
        }
    }

    @Override
    public void onDeviceSelected(ScanResult device) {
        // ScanFragment supplies the chosen result. Its address becomes the target of every later
        // connect call.
        deviceAdress = device.getDevice().getAddress();
        startOxyService();
    }

    private void startOxyService() {
        if (isBandService) {
            // The service is already bound, so the existing connection is reused to connect again
            // without rebinding.
            mBluetoothLeService.connect(deviceAdress);
            Timber.e("startOxyService bindservice had  ");
        } else {
            //      连接ble后台服务
            Intent gattServiceIntent = new Intent(BloodOxygenActivity.this, BluetoothLeService.class);
            // The bind result records whether binding began. The connect call itself happens
            // later, in onServiceConnected.
            isBandService = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
            Timber.e(" startOxyService bindService start  ");
        }
    }
}

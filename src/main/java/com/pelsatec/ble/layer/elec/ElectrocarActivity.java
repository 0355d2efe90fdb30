/*
 * Runs one ECG measurement. A scan fragment picks a device, and the device name then chooses the
 * path. One path goes through the CardioGuard SDK, driven by DataHadler messages 8 (connect), 0
 * (open real-time mode and cache voltages) and 2 (stop after 30 s, show the result, upload). The
 * other path goes through MyBluetooth and StaticReceive, whose messages reach stateHandler: 3
 * starts receiving, 521 with arg1 0x06 carries a result, and 4 is a failed connection. Both paths
 * end in upElec, which posts the data to the server, and each step swaps a fragment into
 * fl_content. Static fields carry the chosen device and the sample buffers between these steps.
 */
package com.pelsatec.ble.layer.elec;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.CopyList;
import com.android.util.ToastUtil;
import com.pelsatec.ble.BleActivity;
import com.pelsatec.ble.IBleApi;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.BleFailedFragment;
import com.pelsatec.ble.layer.ScanFragment;
import com.pelsatec.ble.layer.elec.recvdata.MyBluetooth;
import com.pelsatec.ble.layer.elec.recvdata.MyUtil;
import com.pelsatec.ble.layer.elec.recvdata.StaticReceive;
import com.pelsatec.ble.util.GsonUtil;
import com.pelsatec.ble.util.MyDialog;
import com.comm.util.EventUtil;
import com.comm.util.Logger;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.RetrofitFactory;
import com.fennolor.base.InputStreamReader;
import com.fennolor.base.OutputStreamSender;
import com.obvirex.cardioguardsdk.CardioGuardManager;
import com.obvirex.cardioguardsdk.callback.ConnectStateCallback;
import com.obvirex.cardioguardsdk.callback.RealTimeModeCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

@Route(path = "/ble/ElectrocarActivity")
public class ElectrocarActivity extends BleActivity implements ScanFragment.OnDeviceSelectListener
        ,ElecResultFragment.CallBackElect,ElecFailedFragment.OnDeviceElecListener{
    public static final int MSG_NO_EXIST_ECGFILE = 46;
    public static final String N_HR = "nhr";
    public static final String N_RESULT = "nResult";
    public static final String BRANCH_CARDIO_GUARD = "ECG_CARDIO_GUARD";
    /**
     * Brand tag that upElec sends for every device that does not take the CardioGuard path.
     */
    public static final String BRANCH_LK = "ECG_CR";  //连科
    public static final String BRANCH_WUWEI = "ECG_WUWEIKANG";
    public static String FRAGMENT_TAG_CHECK = "FRAGMENT_TAG";
    /**
     * Filled by message 2 from a deep copy of DataComputor's mV list; being static, it keeps its
     * value beyond one activity instance.
     */
    public static List<Float> mCardioReplayBuffer;
    /**
     * Samples read from the recorded ECG file when a result packet arrives; upElec sends them as
     * ecgData only when the list is non-null and non-empty.
     */
    private static List<Integer> lkList;
    /**
     * Set in onDeviceSelected. The address is sent as macAddress and is used to connect and
     * disconnect through the SDK, while the name picks the path and the brand tag.
     */
    private static String deviceAdress;
    private static String deviceName;
    /**
     * Created only on the non-CardioGuard path; closeBle does nothing while it is null.
     */
    private MyBluetooth myBluetooth;

    /**
     * Runs the CardioGuard steps, which post each other with delays (see DataHadler).
     */
    private final Handler handler = new DataHadler();
    //连接状态handler
    private Handler stateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:// 连接失败

                    // A failed connection closes the link and shows the failed screen. With no
                    // break, control then reaches the result check below, which acts only when
                    // arg1 is 0x06.
                    closeBle();
                    reConnect();
                    // falls through to the result check below
                case 521:// 收到一包信息

                    // 如果是收到数据，显示到界面上
                    if (msg.arg1 == 0x06) {
                        // The packet's bundle carries the heart rate and the result code under the
                        // keys nHR and nResult.
                        Bundle bundle = msg.getData();
                        final int nHR = bundle.getInt("nHR");
                        final int nResult = bundle.getInt("nResult");
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // Result 0x10 or 11 shows the failed-measurement fragment with checkList.
                        // Any other code shows the result fragment; for example nResult 0 with nHR
                        // 72 gives ElecResultFragment.newInstance(0, 72).
                        if (nResult == 0x10||nResult==11) {   //动态阈值错误  0x10   采集失败
                            ft.replace(R.id.fl_content, ElecFailedFragment.NewInstance(checkList)).commitAllowingStateLoss();
                        } else {
                            ft.replace(R.id.fl_content, ElecResultFragment.newInstance(nResult, nHR)).commitAllowingStateLoss();
                        }

                        // The recorded file is read here, before closeBle stops the receiver. When
                        // the file is absent, getBufferData returns null and upElec sends no
                        // ecgData.
                        lkList = getBufferData();
                        closeBle();
                        // The upload runs 2 s later on this thread's looper and is skipped only
                        // for result 0x10, so code 11 is still uploaded.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (nResult != 0x10) {
                                    upElec(nHR, nResult);
                                }

                            }
                        }, 2000);

                    }
                    break;
                case 3: // 开始接收心电数据，先初始化图形数据
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Shows the live wave with newInstance(false), which keeps the check text and
                    // does no replay, then starts reading the socket.
                    ft.replace(R.id.fl_content, WaveFormFragment.newInstance(false)).commitAllowingStateLoss();

                    startRece(true);
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.ble_activity_temp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens on the scan fragment. The back button routes to /box/MainActivity through ARouter
        // and does not call finish.
        initData();
        findViewById(R.id.iv_back).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                ARouter.getInstance().build("/box/MainActivity").navigation();
            }
        });
    }

    @Override
    public void callReport() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.fl_content, WaveFormFragment.newInstance(true));
        ft.commitAllowingStateLoss();
    }
    @Override
    public void callCradioReport() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_content, ReportFragment.newInstance());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void reMeasure() {  //重新测量

        // A new measurement is started by ending this activity.
        finish();
    }


    /**
     * Reads the samples StaticReceive recorded at filePath/fileName, decoded with ecgRecord, and
     * returns null when the file does not exist.
     */
    public List<Integer> getBufferData() {
        String path = StaticReceive.filePath + "/" + StaticReceive.fileName;
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        List<Integer> mECGBuffer = MyUtil
                .readFile(path, StaticReceive.ecgRecord);
        return mECGBuffer;
    }

    /**
     * Builds the request body from a map and posts it with ecgMeasureInfoInsert. The CardioGuard
     * path sends the mV list, while the other path sends heart rate, result code and lkList; gain
     * is always 2. Message 2 calls this with -1 and -1, values that only the non-CardioGuard
     * branch puts in the map.
     */
    private void upElec(int hRate, int nResult) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        RequestBody requestBody = null;

        arrayMap.put("macAddress", deviceAdress);
        if ("CardioLink".equals(deviceName)) {
            arrayMap.put("brandType", BRANCH_CARDIO_GUARD);
            Timber.i("mCardioReplayBuffer   " + (mCardioReplayBuffer == null));
            // Sends a deep copy of the SDK's cached mV values. When the copy is null or empty,
            // reConnect shows the failed screen and execution still continues to the request
            // below, without ecgData.
            List<Float> myList = CopyList.deepCopy(DataComputor.Companion.getInstance().getMvList());
            if (myList != null && !myList.isEmpty()) {
                arrayMap.put("ecgData", myList);
            } else {
                reConnect();
            }

        } else {
            arrayMap.put("brandType", BRANCH_LK);
            arrayMap.put("heartRate", hRate);
            arrayMap.put("result", nResult);
            if (lkList != null && !lkList.isEmpty()) {
                arrayMap.put("ecgData", lkList);
            }

        }
        arrayMap.put("gain", 2);

        // A ConcurrentModificationException during serialising leaves requestBody null, and the
        // method then returns without sending anything.
        try {
            requestBody = GsonUtil.getRequestBodyBranchPerson(arrayMap);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        if (requestBody == null) {
            return;
        }
        // The network call runs on the io scheduler and its callbacks run on the main thread.
        RetrofitFactory.create(IBleApi.class).ecgMeasureInfoInsert(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseCount>() {
                    @Override
                    public void onNext(BaseCount baseCount) {
                        // Status 12580 shows a dialog tagged auth with the server's description.
                        // Status 0 shows a toast and sets isCommit, which keeps later reConnect
                        // calls from replacing the screen. Other codes are ignored.
                        if (baseCount.getMeta().getStatusCode()==12580){
                            MyDialog.newInstance(baseCount.getMeta().getDescribe()).show(getSupportFragmentManager(),"auth");
                        }else if (baseCount.getMeta().getStatusCode() == 0) {
                            ToastUtil.showShort("提交成功");
                            isCommit=true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only logs and toasts, and isCommit stays false.
                        Timber.e(e);
                        ToastUtil.showShort("提交失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected BleManager<? extends BleManagerCallbacks> initializeManager() {
        return null;
    }

    private void initData() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The scan fragment gets the null UUID from getFilterUUID, together with checkList.
        ft.replace(R.id.fl_content, ScanFragment.getInstance(getFilterUUID(), checkList));
        ft.commitAllowingStateLoss();
    }

    private void cradioWave() {
        // Shown once the SDK reports a connection, 2 s before real-time data is requested.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_content, new CradioWaveFragment());
        ft.commitAllowingStateLoss();
    }


    @Override
    public UUID getFilterUUID() {
        return null;
    }

    @Override
    protected boolean isCommon() {
        return false;
    }

    @Override
    public void scanTimeOut() {
        // A scan timeout shows the failed screen, under the same isDestroy and isCommit conditions
        // as any reConnect call.
        reConnect();
    }

    @Override
    public void onDeviceSelected(ScanResult  scanResult) {
        super.onDeviceSelected(scanResult);
       deviceAdress =scanResult.getDevice().getAddress();
        deviceName=scanResult.getDevice().getName();
        Timber.i("onDeviceSelected   deviceAdress  " + deviceAdress+"  deviceName "+deviceName);
        if ("CardioLink".equals(deviceName)) {
            CardioGuardManager.Companion.getInstance().initSDK(this);
            CardioGuardManager.Companion.getInstance().setDebug(true);
            handler.sendEmptyMessageDelayed(8, 2000);
        } else {
            startElecService();
        }
    }

    @Override
    public void inputCheck() {

    }

    private void startElecService() {
        myBluetooth = new MyBluetooth(this, stateHandler);
        // stateHandler is passed in so that MyBluetooth can post state messages to it.
        myBluetooth.startDiscovery(3);
    }

    private void reConnect() {
        // Only swaps in BleFailedFragment, and only while the activity is not destroyed and no
        // upload has succeeded, so a submitted result stays on screen.
        Timber.e("isDestroy " + isDestroy + " isCommit   " + isCommit);
        if (!isDestroy && !isCommit) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_content, BleFailedFragment.NewInstance(checkList)).commitAllowingStateLoss();

        }
    }

    @Override
    public void connectField() {
        // A failed connection returns to the scan screen.
        initData();
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        Timber.i("onDeviceConnected bene连接成功");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    //关闭连接
    protected void closeBle() {

        // Stops StaticReceive before disconnecting the Bluetooth link. Nothing happens on the
        // CardioGuard path, where myBluetooth stays null.
        if (myBluetooth != null) {
            startRece(false);
            myBluetooth.disConnected();
            Logger.e("ACTION_GATT_DISCONNECTED  closeService");
        }

    }

    //开始接收   或者结束接收
    private void startRece(boolean isRece) {

        // Receiving uses the socket that MyBluetooth keeps in a static field. With no socket
        // nothing starts, and an IOException from opening the streams is only printed.
        if (isRece) {
            try {
                if (MyBluetooth.bluSocket != null) {
                    String conDeviceName = MyBluetooth.bluSocket.getRemoteDevice().getName();

                    InputStreamReader inSt = new InputStreamReader(MyBluetooth.bluSocket.getInputStream());

                    OutputStreamSender outSt = new OutputStreamSender(MyBluetooth.bluSocket.getOutputStream());

                    // StaticReceive gets the remote device name, both streams and stateHandler to
                    // report back to.
                    StaticReceive.startReceive(this, conDeviceName, inSt, outSt, stateHandler);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            StaticReceive.StopReceive();
        }
    }

    /**
     * Chains the CardioGuard steps by delayed messages: 8 connects, 0 opens real-time mode and
     * schedules 2 after 30 s, and 2 stops the mode and uploads.
     */
    private class DataHadler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    // Each ECG callback appends its voltage values to DataComputor's cache; the
                    // average heart rate is ignored.
                    CardioGuardManager.Companion.getInstance().openRealTimeMode(new RealTimeModeCallback() {
                        @Override
                        public void onAvgHR(int avgHR) {

                        }

                        @Override
                        public void onECGData(@NotNull int[] ecgInts, @NotNull double[] ecgDoubles, @NotNull float[] voltageValues) {
                            DataComputor.Companion.getInstance().addPointToCache(voltageValues);

                        }
                    });
                    handler.sendEmptyMessageDelayed(2, 30000);

                    break;
                }
                case 2: {
                    // After 30 s the mode closes, the device disconnects and the cached mV list is
                    // copied. A null copy shows the failed screen; otherwise the result screen
                    // gets code 17 with heart rate 0 and upElec runs.
                    CardioGuardManager.Companion.getInstance().closeRealTimeMode();
                    CardioGuardManager.Companion.getInstance().disConnect(deviceAdress);
                    mCardioReplayBuffer = CopyList.deepCopy(DataComputor.Companion.getInstance().getMvList());
                    if (mCardioReplayBuffer == null) {
                        reConnect();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.fl_content, ElecResultFragment.newInstance(17, 0)).commitAllowingStateLoss();
                        upElec(-1, -1);
                    }
                    break;
                }
                case 8: {
                    // On connection the wave screen appears and message 0 follows 2 s later; a
                    // disconnect does nothing.
                    CardioGuardManager.Companion.getInstance().connect(deviceAdress, new ConnectStateCallback() {
                        @Override
                        public void onConnected() {
                            cradioWave();
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }

                        @Override
                        public void onDisConnect() {
                        }
                    }, true, 1000, 1000);
                    break;
                }
            }
        }
    }
}

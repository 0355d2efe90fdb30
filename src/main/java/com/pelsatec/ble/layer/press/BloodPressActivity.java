/*
 * Runs one blood pressure check and reports it. A device reading arrives through onPulseRateRead,
 * or a manual entry arrives through commit. Both store systolic, diastolic and pulse in static
 * fields and post message 300; MyHandler then classifies the values against highArr and lowArr,
 * shows PressureResultFragment, speaks the result and uploads it. Connection events swap the
 * fl_content fragment between the waiting, manual-entry and failure screens. isCommit is set once
 * a result is shown, and stops later disconnects from replacing it; the EventBus subscription,
 * kept between onStart and onStop, restarts the flow when the result screen asks.
 */
package com.pelsatec.ble.layer.press;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.util.NumberToCH;
import com.android.util.StringUtilKt;
import com.android.util.ToastUtil;
import com.android.util.pro.bean.MessageEvent;
import com.pelsatec.ble.BleActivity;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.BleFailedFragment;
import com.pelsatec.ble.layer.ScanFragment;
import com.pelsatec.ble.layer.WaitClockFragment;
import com.pelsatec.ble.rx.NextConsumer;
import com.pelsatec.ble.util.GsonUtil;
import com.pelsatec.ble.util.MyDialog;
import com.comm.util.bean.BaseCount;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.comm.util.speak.AudioBdManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//血压
@Route(path = "/ble/BloodPressActivity")
public class BloodPressActivity extends BleActivity implements BPMManagerCallbacks, ScanFragment.OnDeviceSelectListener, PressInputFragment.ISelectListener {
    private final static String TAG = "BloodPressActivity";
    /**
     * Created on the thread that constructs the activity, so messages posted from device callbacks
     * are handled on that thread's looper, where fragments can be replaced.
     */
    Handler handler = new MyHandler(this);
    /**
     * Check time from a manual entry. Device readings clear it, and it is uploaded as createDttm
     * only when non-empty.
     */
    private String mCheckTime;


    @Override
    protected int setLayoutId() {
        return R.layout.ble_activity_temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("血压检测");
        initData(false);
    }


    @Override
    protected BleManager<? extends BleManagerCallbacks> initializeManager() {
        // The manager is obtained with the application context rather than the activity, and this
        // activity is registered to receive its measurement and connection callbacks.
        final BPMManager manager = BPMManager.getBPMManager(getApplicationContext());
        manager.setGattCallbacks(this);
        return manager;
    }

    @Override
    public UUID getFilterUUID() {
        // The scan filter is BPMManager's blood pressure service UUID.
        return BPMManager.BP_SERVICE_UUID;
    }

    @Override
    public void scanTimeOut() {
        // Shows the failure screen first, unless the activity is destroyed or a result is already
        // committed, then releases the connection.
        disConnect();
        releaseConnectBle();
    }

    @Override
    public void inputCheck() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Swaps in the manual-entry form, whose commit callback later feeds the same result path
        // as a device reading. commitAllowingStateLoss lets the swap go through even after the
        // activity state has been saved.
        ft.replace(R.id.fl_content, PressInputFragment.newInstance("", ""));
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        AudioBdManager.getInstance(this).speak(getString(R.string.audio_ble_connected));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After connecting, the waiting screen stays until onPulseRateRead delivers a reading.
        ft.replace(R.id.fl_content, WaitClockFragment.newInstance()).commitAllowingStateLoss();
    }


    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        Log.d(TAG, "onDeviceDisconnected 连接失败");
        // Also reached when closeBleConnect drops the link after a result. disConnect then returns
        // early because isCommit is already true, so the result screen stays.
        releaseBle();
        disConnect();
    }

    private void disConnect() {
        // Once the activity is destroyed, or once a result has been shown, the failure screen must
        // not replace what is there.
        if (isDestroy || isCommit) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // checkList comes from the base activity and is passed through to the failure screen.
        ft.replace(R.id.fl_content, BleFailedFragment.NewInstance(checkList)).commitAllowingStateLoss();

    }

    /**
     * Ignored: the result is taken from onPulseRateRead instead.
     */
    @Override
    public void onBloodPressureMeasurementRead(BluetoothDevice device, float systolic, float diastolic, float meanArterialPressure, int unit) {

    }

    @Override
    public void onIntermediateCuffPressureRead(BluetoothDevice device, float cuffPressure, int unit) {

    }

    /**
     * Static so the static MyHandler can read them. They are written just before message 300 is
     * posted and read when it is handled, and as statics they outlive this activity instance.
     */
    private static int systolicInt;
    private static int diastolicInt;
    private static int pulseRate;
    /**
     * Set only by device readings; commit leaves it unchanged, so a manual entry after a device
     * reading in the same activity still uploads that device's address and name.
     */
    private BluetoothDevice device;

    @Override
    public void onPulseRateRead(BluetoothDevice mdevice, float systolic, float diastolic, float pulseRate) {
        Log.d(TAG, "systolic   " + systolic + "   diastolic        " + diastolic + " unit  onPulseRateRead " + pulseRate);
        this.device = mdevice;
        // Device readings carry no check time, so any earlier manual time is cleared and no
        // createDttm is uploaded.
        mCheckTime = null;
        // new BigDecimal(float).intValue() truncates toward zero: a reading of 128.7 becomes 128.
        BloodPressActivity.pulseRate = new BigDecimal(pulseRate).intValue();
        systolicInt = new BigDecimal(systolic).intValue();
        diastolicInt = new BigDecimal(diastolic).intValue();

        // The values must be stored before posting, because the handler ignores the message code
        // and reads the statics.
        handler.sendEmptyMessage(300);

    }

    @Override
    public void onTimestampRead(BluetoothDevice device, Calendar calendar) {

    }


    @Override
    public void connectField() {
        // Tears down the current link before initData(false) starts over.
        closeBleConnect();
        releaseBle();
        initData(false);
    }

    @Override
    public void commit(@Nullable String systolic, @NotNull String diastolic, @Nullable String pulseRate, @Nullable String checkTime) {
        // The strings must be decimal numbers; "120.9" is parsed and truncated to 120, the same
        // rounding as for device readings.
        BloodPressActivity.pulseRate = new BigDecimal(pulseRate).intValue();
        systolicInt = new BigDecimal(systolic).intValue();
        diastolicInt = new BigDecimal(diastolic).intValue();
        mCheckTime = checkTime;
        setToolBarTitle("血压录入");
        handler.sendEmptyMessage(300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disConnect checks this flag, so late disconnect or timeout callbacks do not touch the
        // fragments of a destroyed activity.
        isDestroy = true;
    }


    /**
     * Static and holding only a weak reference, so a pending message does not keep the activity
     * alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BloodPressActivity> mActivity;

        public MyHandler(BloodPressActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "  handler " + pulseRate);
            final BloodPressActivity activity = mActivity.get();
            // getTwoIntRange compares each value with its two-element threshold array and returns
            // a status string. The pair of statuses selects one of nine advice texts and the
            // Chinese labels for low, normal or high.
            String highStatus = StringUtilKt.getTwoIntRange(systolicInt, highArr);
            String lowStatus = StringUtilKt.getTwoIntRange(diastolicInt, lowArr);
            String newTxt;
            String highState = "";
            String lowState = "";
            if ("low".equals(highStatus) && "low".equals(lowStatus)) {
                newTxt = activity.getString(R.string.Aa);  //low low   aa
                highState = "偏低";
                lowState = "偏低";
            } else if ("low".equals(highStatus) && "normal".equals(lowStatus)) {
                newTxt = activity.getString(R.string.Ab);//low normal ab
                highState = "偏低";
                lowState = "正常";
            } else if ("low".equals(highStatus) && "high".equals(lowStatus)) {
                newTxt = activity.getString(R.string.Ac);//low high ac
                highState = "偏低";
                lowState = "偏高";
            } else if ("normal".equals(highStatus) && "low".equals(lowStatus)) {
                newTxt = activity.getString(R.string.Ba);//normal low  ba
                highState = "正常";
                lowState = "偏低";
            } else if ("normal".equals(highStatus) && "normal".equals(lowStatus)) {
                newTxt = activity.getString(R.string.Bb); //normal normal  bb
                highState = "正常";
                lowState = "正常";
            } else if ("normal".equals(highStatus) && "high".equals(lowStatus)) {
                newTxt = activity.getString(R.string.Bc);//normal high  bc
                highState = "正常";
                lowState = "偏高";
            } else if ("high".equals(highStatus) && "low".equals(lowStatus)) {
                newTxt = activity.getString(R.string.Ca);//high low  ca
                highState = "偏高";
                lowState = "偏低";
            } else if ("high".equals(highStatus) && "normal".equals(lowStatus)) {
                newTxt = activity.getString(R.string.Cb);//high normal  cb
                highState = "偏高";
                lowState = "正常";
            } else if ("high".equals(highStatus) && "high".equals(lowStatus)) {
                newTxt = activity.getString(R.string.Cc);//high high  cc
                highState = "偏高";
                lowState = "偏高";

            } else {
                // Any status pair outside the nine cases falls back to the normal-normal advice
                // and leaves both labels empty.
                newTxt = activity.getString(R.string.Bb); //normal normal  bb
            }
            PressureResultFragment pressResultFragment = PressureResultFragment.newInstance(
                    systolicInt, diastolicInt, pulseRate, newTxt, highState, lowState);
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_content, pressResultFragment).commitAllowingStateLoss();
            // The likeButton code is 1 when both readings are normal, and 2 otherwise.
            if ("normal".equals(highStatus) && "normal".equals(lowStatus)) {
                activity.instance.likeButton(activity.getSupportFragmentManager(), 1);
            } else {
                activity.instance.likeButton(activity.getSupportFragmentManager(), 2);
            }

            // Set before closeBleConnect so that the disconnect which follows leaves the result
            // screen in place.
            activity.isCommit = true;
            activity.closeBleConnect();
            activity.releaseBle();
            // The advice text is appended to the result template. format then fills the
            // placeholders with the systolic value in Chinese numerals and the diastolic and pulse
            // values as digits.
            String originTxt = activity.getString(R.string.audio_blood_press_result) + "," + newTxt;
            String highTXT = NumberToCH.numberToCH(systolicInt);

            String speakTxt = String.format(originTxt, highTXT, String.valueOf(diastolicInt), String.valueOf(pulseRate));

            AudioBdManager.getInstance(activity).speak(speakTxt);
            // The upload payload always holds the three readings. It holds the device address and
            // name only when a device has reported, and the check time only for a manual entry
            // that supplied one.
            ArrayMap<String, Object> arrayMap = new ArrayMap<>();
            arrayMap.put("pressureHighValue", systolicInt);
            arrayMap.put("pressureLowValue", diastolicInt);
            arrayMap.put("jumpValue", pulseRate);
            if (activity.device != null) {
                arrayMap.put("macAddress", activity.device.getAddress());
                arrayMap.put("equipmentModel", activity.device.getName());
            }

            if (!TextUtils.isEmpty(activity.mCheckTime)) {
                arrayMap.put("createDttm", activity.mCheckTime);
            }
            final String paramsStr = GsonUtil.mapParamToJson(arrayMap);
            RequestBody requestBody = GsonUtil.strToRequestBody(paramsStr);

            // The request runs on the io scheduler and its result is handled on the main thread;
            // the error consumer is given the JSON that was sent.
            RetrofitFactory.create(ICommonApis.class)
                    .bloodPressureInfoInsert(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new NextConsumer<>())
                    .subscribe(new Consumer<BaseCount>() {
                        @Override
                        public void accept(BaseCount baseCount) throws Exception {
                            // Status 12580 shows the server's description in a dialog tagged auth,
                            // and 0 shows a success toast; other codes show nothing here.
                            if (baseCount.getMeta().getStatusCode() == 12580) {
                                MyDialog.newInstance(baseCount.getMeta().getDescribe())
                                        .show(activity.getSupportFragmentManager(), "auth");
                            } else if (baseCount.getMeta().getStatusCode() == 0) {
                                ToastUtil.showShort("提交成功");
                            }
                        }
                    }, new NextConsumer(1, paramsStr));


        }
    }

    /**
     * Threshold pairs for getTwoIntRange: 90 and 140 for systolic, 60 and 90 for diastolic.
     */
    private static int[] highArr = new int[]{90, 140};
    private static int[] lowArr = new int[]{60, 90};


    /**
     * Runs on the main thread, and only while the activity is registered, between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Type 1 comes from the result screen's restart button: scan again for the cuff.
        if (messageEvent.getType() == 1) {
            initData(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so restart events from the result screen are
        // received only while the activity is started.
        EventBus.getDefault().register(this);

    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


}

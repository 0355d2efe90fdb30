/*
 * Shows a device-specific prompt screen and runs a Bluetooth LE scan for the first device whose
 * name starts with one of the strings in paramCheck1, then hands that device to the host through
 * OnDeviceSelectListener. After the activity is created and a 3 s delay, startScan checks location
 * permission, scanDevice starts or stops the scanner on an executor, and a CountDownTimer of
 * SCAN_DURATION reports scanTimeOut if nothing matched. isHadScanDevice is shared by the scan
 * callback, the manual-input button, the timer and onResume, so only one outcome fires. Adapter
 * state broadcasts are received between onResume and onPause, and they restart scanning when
 * Bluetooth comes back on, which restartBle relies on after switching the adapter off.
 */
package com.pelsatec.ble.layer;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.util.pro.BleUtil;
import com.android.util.pro.bean.MessageEvent;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.press.BPMManager;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.pro.Constant;
import com.comm.util.speak.AudioBdManager;
import com.albetra.luckyble.utils.BleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ScanFragment extends CBaseFragment {

    private static final String PARAM_IS_SCAN = "PARAM_IS_SCAN";
    private static final String PARAM_UUID = "param_uuid";

    /**
     * Scan and countdown length, 60 000 ms by default; onViewCreated raises it to 120 000 ms for
     * two device types, and because the field is static that value stays for later instances in
     * the same process.
     */
    private static long SCAN_DURATION = 1000 * 60;

    private static final int REQUEST_PERMISSION_REQ_CODE = 34;

    /**
     * Runs scanner start and stop off the caller's thread; onStop shuts it down.
     */
    private ExecutorService exec;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Handler on the looper of the thread that constructs the fragment; it carries the delayed
     * scan start, each scheduled stopScan and the restart after Bluetooth turns on, and onStop and
     * onResume clear all of them together.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());

    /**
     * When true, onActivityCreated starts neither the automatic scan nor the countdown.
     */
    private boolean isParamScan;

    /**
     * scanDevice only checks whether this is null: non-null switches to a filtered low-power scan.
     */
    private Parcelable mUuid;
    /**
     * Name prefixes a discovered device must start with to be accepted; the same list also picks
     * the prompt image and audio.
     */
    private ArrayList<String> paramCheck1;


    /**
     * Null before the delayed start and again after onFinish; onResume treats non-null as a scan
     * that was interrupted.
     */
    private CountDownTimer mCountDown;

    /**
     * Set in onAttach from the host context; the cast there fails at once if the host does not
     * implement the interface.
     */
    OnDeviceSelectListener mListener;


    public interface OnDeviceSelectListener {

        UUID getFilterUUID();

        void onDeviceSelected(ScanResult result);

        void scanTimeOut();

        void inputCheck();


        void connectField();
    }

    private Context mCtx;


    /**
     * isDelayScan is stored as PARAM_IS_SCAN; a null uuid leaves PARAM_UUID out, so mUuid stays
     * null and the scan is unfiltered.
     */
    public static ScanFragment getInstance(boolean isDelayScan, UUID uuid, ArrayList<String> paramCheck1) {

        ScanFragment fragment = new ScanFragment();
        Bundle bundle = new Bundle();
        if (uuid != null) {
            bundle.putParcelable(PARAM_UUID, new ParcelUuid(uuid));
        }

        bundle.putStringArrayList("PARAM_CHECK_ONE", paramCheck1);

        bundle.putBoolean(PARAM_IS_SCAN, isDelayScan);
        fragment.setArguments(bundle);
        return fragment;


    }

    /**
     * Same as the other factory but without PARAM_IS_SCAN, so getBoolean reads false and the scan
     * starts automatically.
     */
    public static ScanFragment getInstance(UUID uuid, ArrayList<String> paramCheck1) {

        ScanFragment fragment = new ScanFragment();
        Bundle bundle = new Bundle();
        if (uuid != null) {
            bundle.putParcelable(PARAM_UUID, new ParcelUuid(uuid));
        }

        bundle.putStringArrayList("PARAM_CHECK_ONE", paramCheck1);

        fragment.setArguments(bundle);
        return fragment;


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mCtx = context;
            mListener = (OnDeviceSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnDeviceSelectedListener");
        }
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getActivity() must be non-null here; the adapter obtained here is used by every later
        // scan and restart.
        BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager.getAdapter();
        exec = Executors.newCachedThreadPool();


        ImageView ivEquipment = view.findViewById(R.id.iv_equipment);
        TextView tvReadyInput = view.findViewById(R.id.tv_ready_input);

        Bundle args = getArguments();
        // args is assumed non-null, which holds for fragments made by either getInstance.
        if (args.containsKey(PARAM_UUID)) {
            // 可以拿来过滤设备
            mUuid = args.getParcelable(PARAM_UUID);
        }

        paramCheck1 = args.getStringArrayList("PARAM_CHECK_ONE");


        isParamScan = args.getBoolean(PARAM_IS_SCAN);


        // The BleUtil.isBleUtil checks choose the image, spoken prompt, visibility of the
        // ready-input text, help index and, for two types, a 120 s scan; only the first matching
        // branch runs, so order matters when the list matches several.
        if (BleUtil.isBleUtil(paramCheck1, "Bluetooth BP")) {
            indexHelp = 3;
            ivEquipment.setImageResource(R.mipmap.mem_ic_tida_temp);
            view.findViewById(R.id.tv_input_go).setVisibility(View.VISIBLE);
        } else if (BleUtil.isBleUtil(paramCheck1, "Yuwell Glucose")) {

            SCAN_DURATION = 1000 * 120;

            indexHelp = 2;
            AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_sugar_pre));
            ivEquipment.setImageResource(R.mipmap.mem_ic_yuyue_sugar);

        } else if (BleUtil.isBleUtil(paramCheck1, "PC-60NW-1")) {
            AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_oxy_scan));
            ivEquipment.setImageResource(R.mipmap.mem_ic_tida_oxygen);
            tvReadyInput.setVisibility(View.INVISIBLE);
        } else if (BleUtil.isBleUtil(paramCheck1, "Yuwell BP-YE8600A")) {
            ivEquipment.setImageResource(R.mipmap.mem_ic_yuyue_presure);
            indexHelp = 1;
            AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_blood_press_pre));
        } else if (BleUtil.isBleUtil(paramCheck1, "BeneCheck")) {
            ivEquipment.setImageResource(R.mipmap.mem_ic_bene_three);
            // The spoken prompt in this branch depends on a second marker in the list; with
            // neither marker nothing is spoken.
            if (BleUtil.isBleUtil(paramCheck1, "BENE_URIC_ACID")) {
                AudioBdManager.getInstance(getContext()).speak(getString(R.string.acid_pre));
            } else if (BleUtil.isBleUtil(paramCheck1, "BENE_CHOLESTEROL")) {
                AudioBdManager.getInstance(getContext()).speak(getString(R.string.cholesterol_pre));
            }
        } else if (BleUtil.isBleUtil(paramCheck1, "PC80B")) {
            ivEquipment.setImageResource(R.mipmap.mem_ic_bene_electrocar);

            AudioBdManager.getInstance(getContext()).speak(getString(R.string.elec_pre));
        } else if (BleUtil.isBleUtil(paramCheck1, "BLE-EMP-Ui")) {
            AudioBdManager.getInstance(getContext()).speak(getString(R.string.gmp_pre));
            tvReadyInput.setVisibility(View.INVISIBLE);
            SCAN_DURATION = 1000 * 120;
            ivEquipment.setImageResource(R.mipmap.mem_img_home_btn_urine);
        } else if (BleUtil.isBleUtil(paramCheck1, "BRAND_YOULAN")) {
            ivEquipment.setImageResource(R.mipmap.mem_ic_ebel_bdfat);

        } else if (BleUtil.isBleUtil(paramCheck1, "")) {
            ivEquipment.setImageResource(R.mipmap.ble_img_home_baby_heart);

        }else if (BleUtil.isBleUtil(paramCheck1, "R5S_")) {
            tvReadyInput.setVisibility(View.INVISIBLE);
            ivEquipment.setImageResource(R.mipmap.ble_img_scan_scrap);
        }
        TextView tvCheckHelp = view.findViewById(R.id.tv_check_help);

        // indexHelp stays 0 for every type that does not set it, which hides the help text.
        if (indexHelp == 0) {
            tvCheckHelp.setVisibility(View.INVISIBLE);
        }


        // The layout may lack tv_input_go, so the listener is attached only when the view exists.
        if (view.findViewById(R.id.tv_input_go) != null) {
            view.findViewById(R.id.tv_input_go).setOnClickListener(new EventUtil() {
                @Override
                protected void onEventClick(View v) {
                    // Manual entry path: the scan stops and a device is marked as handled, so a
                    // later scan result or the timer's onFinish does not report a second outcome.
                    scanDevice(false);
                    isHadScanDevice = true;
                    if (mCountDown != null) {
                        mCountDown.cancel();
                    }


                    EventBus.getDefault().post(new MessageEvent(8738));
                }
            });
        }


        tvReadyInput.setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                // Delegates to the host without stopping the scan or the timer.
                mListener.inputCheck();
            }
        });


    }

    @Override
    protected void initView(View view) {

    }


    /**
     * Matches deviceName by prefix against each entry, and a null list yields false; for example,
     * name "AB-12" with list ["XY", "AB"] returns true on the second entry.
     */
    private boolean isScanBle(String deviceName, ArrayList<String> paramCheck1) {

        if (paramCheck1 != null) {
            for (String param : paramCheck1) {
                if (deviceName.startsWith(param)) {
                    return true;
                }
            }
        }
        return false;

    }


    @Override
    protected int setLayoutId() {

        return R.layout.mem_fragment_scan;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With Bluetooth off, the host activity is closed instead of scanning; no enable prompt is
        // shown on this path.
        if (!mBluetoothAdapter.isEnabled()) {
            getActivity().finish();
            return;
        }


        isParamScan = getArguments().getBoolean(PARAM_IS_SCAN);
        if (isParamScan) {
            return;
        }

        // Scan and countdown begin 3 s later on mHandler; if onStop removes the callbacks before
        // then, neither starts.
        mHandler.postDelayed(() -> {
            startScan();

            Timber.d(" Thread.currentThread() mHandler" + Thread.currentThread());


            mCountDown = new CountDownTimer(SCAN_DURATION, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {


                    Timber.i("millisUntilFinished   " + millisUntilFinished + " bleResults  " + bleResults);

                    // 35s 前后仍未扫描到任何设备时重启蓝牙
                    if (millisUntilFinished > 35 * 1000 && millisUntilFinished < 36 * 1000 && bleResults == null) {
                        // Only about one tick lands in this 1 s window: with 60 000 ms it comes
                        // roughly 24–25 s after start, and with 120 000 ms about 84–85 s after.
                        // Any scan result sets bleResults, matching or not, so the restart happens
                        // only when the scanner reported nothing at all.
                        restartBle(false);
                    }



                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish  " + isHadScanDevice);
                    // Cleared so onResume does not restart a finished countdown.
                    mCountDown = null;


                    // Timeout is reported only when neither a matching device nor manual entry has
                    // set isHadScanDevice.
                    if (mListener != null && !isHadScanDevice) {
                        mListener.scanTimeOut();

                        BleHelper.refreshBleAppFromSystem(getContext(), "com.pelsatec.medical");
                    }


                }
            }.start();
        }, 3000);

    }

    /**
     * A null context skips the permission check and starts the scan. Without the permission, a
     * request is made only when no rationale should be shown and mCtx is still set; otherwise
     * nothing starts.
     */
    private void startScan() {
        if (getContext() == null || ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            scanDevice(true);
            return;
        }
        //检查权限
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) && mCtx != null) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSION_REQ_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, matching the single permission requested.
        if (requestCode == REQUEST_PERMISSION_REQ_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanDevice(true);
        }
    }

    /**
     * Delivers the selected ScanResult on the main thread; every message it receives is cast to
     * ScanResult.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

                ScanResult result = (ScanResult) msg.obj;
                mListener.onDeviceSelected(result);

        }
    };


    /**
     * Set once a device is accepted or manual entry is chosen; it blocks a second selection and
     * suppresses the timeout.
     */
    boolean isHadScanDevice = false;

    int indexHelp = 0;
    /**
     * Last result from any device; it stays null until the scanner reports something, and the
     * countdown's restart check relies on that.
     */
    ScanResult bleResults = null;
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            bleResults = result;
            Timber.i("onScanResult  " + isHadScanDevice + "  " + result.getDevice().getName() + "    " + result.getDevice().getAddress());


            if (mListener != null) {
                // Locks the callback object so two concurrent results cannot both pass the
                // isHadScanDevice check.
                synchronized (this) {
                    if (!isHadScanDevice) {
                        String twName = result.getDevice().getName();
                        if (twName != null && isScanBle(twName, paramCheck1)) {
                            isHadScanDevice = true;
                            Timber.d("onBatchScanResults   twName " + twName + " macaddress    " + result.getDevice().getAddress());
                            // The scan stops before the selection is delivered; the 1000 ms delay
                            // on handler then gives the result to the host on the main thread.
                            scanDevice(false);

                            Message message = Message.obtain();
                            message.obj = result;
                            handler.sendMessageDelayed(message,1000);

                        }
                    }
                }

            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
        }

        @Override
        public void onScanFailed(int errorCode) {
            Timber.e("onScanFailed  " + errorCode);
        }
    };


    private void scanDevice(boolean isScan) {
        if (exec.isShutdown()) exec = Executors.newCachedThreadPool(); // onStop shut the last one
        exec.execute(() -> {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            // With no scanner or a disabled adapter, the call does nothing, for start and stop
            // alike.
            if (scanner == null) {
                return;
            }
            if (!mBluetoothAdapter.isEnabled()) {
                return;
            }
            if (isScan) {
                if (mUuid != null) {
                    ScanSettings mScannerSetting = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
                    List<ScanFilter> filters_v2 = new ArrayList<>();
                    // The filter's service UUID comes from BPMManager.BP_SERVICE_UUID; mUuid only
                    // decides that a filter is used.
                    ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(BPMManager.BP_SERVICE_UUID.toString())).build();
                    filters_v2.add(filter);
                    scanner.startScan(filters_v2, mScannerSetting, scanCallback);
                } else {
                    scanner.startScan(scanCallback);
                }
                Timber.tag(TAG).d("  startScan " + mUuid);
                // Each start schedules its own stop after SCAN_DURATION; onStop and onResume drop
                // pending stops along with all other mHandler callbacks.
                mHandler.postDelayed(() -> {
                    scanner.stopScan(scanCallback);
                }, SCAN_DURATION);
            } else {
                Timber.tag(TAG).d("  stopScan ");
                scanner.stopScan(scanCallback);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadCast();
        // A scan and countdown cut short by onPause start again here.
        if (mCountDown != null && !isHadScanDevice) {
            // Clears the pending stop and delayed start first. mCountDown.start() then runs the
            // timer from the full SCAN_DURATION, not from the time that was left.
            mHandler.removeCallbacksAndMessages(null);
            scanDevice(true);
            mCountDown.start();
        }

    }

    /**
     * Called from onResume and undone in onPause, so adapter changes are seen only while the
     * fragment is resumed; one receiver object is reused across registrations.
     */
    private void registerBroadCast() {
        if (btValueReciever == null) {
            btValueReciever = new BlueToothValueReceiver();
        }

        IntentFilter filter = new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED);
        if (getActivity() != null) {
            getActivity().registerReceiver(btValueReciever, filter);
        }
    }

    BlueToothValueReceiver btValueReciever;

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null) {
            getActivity().unregisterReceiver(btValueReciever);
        }


        // Stopping here pairs with the restart in onResume; cancel leaves mCountDown non-null so
        // the countdown can start again.
        scanDevice(false);
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }

    /**
     * Stops the scan and switches the adapter off; if disable() returns false, scanning resumes at
     * once. Otherwise a background thread polls every 500 ms until the state reads STATE_OFF, then
     * turns the adapter on directly or, when isByUser, through the system enable dialog with
     * request code 2000. Scanning restarts from the receiver's STATE_ON branch or from
     * onActivityResult.
     */
    final void restartBle(boolean isByUser) {

        scanDevice(false);

        if (mBluetoothAdapter != null) {
            Timber.e("restartBle  关闭蓝牙");
            if (!mBluetoothAdapter.disable()) {
                scanDevice(true);
                return;
            }
            new Thread(() -> {
                // No upper bound on polling; an interrupt is logged and the loop continues.
                while (true) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                        Timber.e("restartBle  打开蓝牙");

                        if (isByUser) {
                            openBluetooth(this, 2000);
                        } else {
                            mBluetoothAdapter.enable();
                        }

                        break;
                    }
                }
            }).start();

        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops the delayed start, scheduled stops and pending restarts; after shutdown, the next
        // scanDevice creates a new executor.
        mHandler.removeCallbacksAndMessages(null);
        if (exec != null) {
            exec.shutdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCtx = null;
    }

    /**
     * Does nothing when fragment or adapter is null or the fragment is detached; the outcome
     * arrives in onActivityResult of the given fragment.
     */
    public void openBluetooth(Fragment fragment, int requestCode) {
        if (fragment == null || mBluetoothAdapter == null) {
            return;
        }
        Intent openBlueTooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if (getActivity() != null) {
            fragment.startActivityForResult(openBlueTooth, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult  ");
        // 处理返回码
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                // 开启成功
                Timber.i("蓝牙已开启  ");
                scanDevice(true);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Timber.e("蓝牙开启失败  ");
                // cancel or exception
            }
        }


    }

    class BlueToothValueReceiver extends BroadcastReceiver {
        String TAG = "BlueToothValueReceiver";


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "action   BlueToothValueReceiver");
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra yields the default constant, which reaches the default branch
                // unless it equals one of the listed states.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Constant.DEFAULT_VALUE_BULUETOOTH);

                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        // Waits 2 s after STATE_ON before scanning again; an automatic restartBle
                        // resumes the scan this way.
                        mHandler.postDelayed(() -> {
                            scanDevice(true);
                        }, 2000);


                        Log.i(TAG, "蓝牙已打开,重新扫描");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.i(TAG, "正在打开蓝牙");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i(TAG, "正在关闭蓝牙");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.i(TAG, "蓝牙已关闭");
                        break;
                    default:
                        Log.i(TAG, "未知状态");
                        break;
                }
            }
        }
    }


}

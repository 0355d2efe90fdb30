/*
 * Shows a grid of check items from the presenter and, on a tap, opens a routed check screen with
 * the Bluetooth device names that screen is given. loadCheckItem feeds getCheckItem, which stores
 * the items in typeList and sizes the grid, so item clicks depend on that callback having run
 * first. A receiver is registered in onResume and unregistered in onStop, and it watches adapter
 * state changes. When the adapter reports on, the receiver dismisses the progress dialog that the
 * restart button shows while restartBLE turns the adapter off and back on.
 */
package com.pelsatec.ble.check;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.SharedPrefsUtils;
import com.android.util.pro.bean.DeviceTypeBean;
import com.pelsatec.ble.R;
import com.pelsatec.ble.util.PrintUtil;
import com.comm.util.EventUtil;
import com.comm.util.LocationUtils;
import com.comm.util.PermissionUtils;
import com.comm.util.base.CMvpActivity;
import com.comm.util.pro.Constant;
import com.comm.util.pro.MyAlertDialog;
import com.comm.util.speak.AudioBdManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * @description 蓝牙设备检测，所有蓝牙设备采用统一调用入口。
 */
@Route(path = "/ble/BleCheckActivity")
public class BleCheckActivity extends CMvpActivity<CheckPresenter>
        implements IContractCheck.View {

    public static final String PARAM_EQUIPMENT = "WHICH_EQUIP";
    public static final String BENE_TYPE = "BENE_TYPE";
    public static final String BENE_SUGAR = "BENE_SUGAR";
    public static final String BLE_ELECTROCAR = "BENE_Electrocar";

    public static final String BENE_VALUE = "BENE_VALUE";
    /**
     * Created on the first registration and reused on every later onResume, so the same instance
     * is registered and unregistered each time.
     */
    BlueToothValueReceiver btValueReciever;

    private ProgressDialog mProgressDialog;

    private BluetoothAdapter mBluetoothAdapter;
    private GridView gridView;
    /**
     * Holds a copy of the presenter's list, and grid positions in the click listener index into it
     * directly.
     */
    ArrayList<DeviceTypeBean> typeList;
    /**
     * Replaced with a new list on every click, so names from an earlier item never carry into the
     * next route.
     */
    ArrayList<String> bleList = null;

    @Override
    protected int setLayoutId() {
        return R.layout.acitvity_home_ble;
    }

    /**
     * The Setting button opens the system location settings with request code 11, and both buttons
     * dismiss the dialog.
     */
    private void showOpenLocationSettingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.include_location_dialog, null);
        MyAlertDialog.getViewDialog(this, view, R.string.setting, R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent enableLocationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(enableLocationIntent, 11);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioBdManager.getInstance().boxSpeak(getString(R.string.pre_check));
        // Initializes Bluetooth adapter.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // A single dialog instance is shared by the restart button, which shows it, and the
        // receiver, which dismisses it.
        mProgressDialog = new ProgressDialog(this);
        findViewById(R.id.vw_restart).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                // While the dialog is still showing, a further tap is ignored, so a second restart
                // cannot start before the adapter reports on again.
                if (!mProgressDialog.isShowing()) {
                    restartBLE();
                    mProgressDialog.show();
                }
            }
        });
        // The prompt appears only when the GPS provider is off, and the grid still loads either
        // way.
        if (!LocationUtils.isGpsProviderEnabled(this)) {
            showOpenLocationSettingDialog();
        }
        setToolBarTitle("首页");
        PrintUtil.getInstance().init(this);
        gridView = (GridView) findViewById(R.id.grid_view);
        // The result comes back through getCheckItem, which sets typeList and the grid adapter.
        mPresenter.loadCheckItem();
        //点击检测项进入对应设备的检测页面
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bleList = new ArrayList<>();
                String path = null;
                // The device type picks both the route and the accepted names. For example, type 2
                // gives /ble/BloodSugerActivity with ["Yuwell Glucose", "BeneCheck"].
                int deviceType = typeList.get(position).getDeviceType();
                switch (deviceType) {
                    case 1://血压
                        path = "/ble/BloodPressActivity";
                        bleList.add("Yuwell BP-YE8600A");
                        bleList.add("Yuwell BP-YE650A");
                        bleList.add("Yuwell BP-YE680A");
                        break;
                    case 2://血糖
                        path = "/ble/BloodSugerActivity";
                        bleList.add("Yuwell Glucose");
                        bleList.add("BeneCheck");
                        break;
                    case 7://体温
                        path = "/ble/TempActivity";
                        bleList.add("Bluetooth BP");
                        break;
                    case 8://心电
                        path = "/ble/ElectrocarActivity";
                        bleList.add("PC80B");
                        bleList.add("CardioLink");
                        break;
                    // Types 9 and 12 share /ble/BeneCheckActivity, and their lists differ only in
                    // the second entry.
                    case 9://血尿酸
                        path = "/ble/BeneCheckActivity";
                        bleList.add("BeneCheck");
                        bleList.add("BENE_URIC_ACID");
                        break;
                    case 6://血氧
                        path = "/ble/BloodOxygenActivity";
                        bleList.add("PC-60NW-1");
                        break;
                    // This type sets a route but adds no names, so an empty list is passed.
                    case 17://wu超声波
                        path = "/ble/WuMainActivity";
                        break;
                    case 18://体脂称
                        path = "/ble/BodyFatActivity";
                        bleList.add("BRAND_YOULAN");
                        break;
                    case 19://运动手环
                        bleList.add("R5S_");
                        path = "/ble/StrapCheckActivity";
                        break;
                    case 12://胆固醇
                        path = "/ble/BeneCheckActivity";
                        bleList.add("BeneCheck");
                        bleList.add("BENE_CHOLESTEROL");
                        break;
                    case 16://翼康脉象
                        bleList.add("BLE-EMP-Ui");
                        path = "/ble/GmpCheckActivity";
                        break;
                }

                // Any type not listed in the switch leaves path null, so tapping that item does
                // nothing.
                if (path != null)
                    ARouter.getInstance().build(path).withStringArrayList("PARAM_CHECK_ONE", bleList).navigation();
            }
        });
        // Permission results arrive in onRequestPermissionsResult and are passed back to
        // PermissionUtils with the same two callbacks.
        PermissionUtils.requestPermission(this, 6, mPermissionGrant, mPermissionClick);
        TextView tv_cs_phone_show = (TextView) findViewById(R.id.tv_cs_phone_show);

    }

    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1000;
    /**
     * Only request code 1000 is matched, and its branch is empty, so a grant triggers no further
     * step here.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                    break;
            }
        }
    };

    /**
     * Choosing the negative option in the permission flow closes this screen.
     */
    PermissionUtils.PermissionClick mPermissionClick = new PermissionUtils.PermissionClick() {
        @Override
        public void negativeClick() {
            finish();
        }
    };

    /**
     * Names the preferences store opened in getCheckItem.
     */
    final String CONFIG_USER = "config_user";

    @Override
    protected CheckPresenter createPresenter() {
        return new CheckPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here pairs with the unregister in onStop, so the receiver is active only
        // while the screen is between those two callbacks.
        registerBroadCast();
    }

    private void registerBroadCast() {
        if (btValueReciever == null) {
            btValueReciever = new BlueToothValueReceiver();
        }
        // The filter admits only adapter state changes, and the action check in onReceive repeats
        // that guard.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(btValueReciever, filter);
    }

    class BlueToothValueReceiver extends BroadcastReceiver {
        String TAG = "BlueToothValueReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "action   BlueToothValueReceiver");
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra yields the fallback value, which falls to the default branch,
                // and that branch also dismisses the dialog.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Constant.DEFAULT_VALUE_BULUETOOTH);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.i(TAG, "正在打开蓝牙");
                        break;
                    // Reaching on is what ends a restart, because the restart button's dialog is
                    // closed here.
                    case BluetoothAdapter.STATE_ON:
                        Log.i(TAG, "蓝牙已打开");
                        if (mProgressDialog != null)
                            mProgressDialog.dismiss();

                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i(TAG, "正在关闭蓝牙");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.i(TAG, "蓝牙已关闭");
                        break;
                    default:
                        Log.i(TAG, "未知状态");
                        if (mProgressDialog != null)
                            mProgressDialog.dismiss();
                        break;
                }
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration in onResume. Pausing and resuming again re-registers the same
        // receiver object.
        this.unregisterReceiver(btValueReciever);
    }

    @Override
    protected void onDestroy() {
        // Releases what the init call in onCreate set up on the shared print helper.
        PrintUtil.getInstance().destroy();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult  ");
        // Only request code 1 is examined, and a cancel shows a toast asking the user to turn
        // Bluetooth on. The location dialog's code 11 falls through with no action.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "请开启蓝牙", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant, mPermissionClick);
    }

    /**
     * With no adapter the method does nothing, and the progress dialog that was just shown stays
     * open.
     */
    private void restartBLE() {
        if (mBluetoothAdapter != null) {
            // Turning the adapter off makes the receiver see turning-off and then off, and the
            // enable posted next drives it back through turning-on to on.
            mBluetoothAdapter.disable();
            Handler handler1 = new Handler();
            // The enable runs 500 ms later on the main looper rather than straight after disable.
            handler1.postDelayed(() -> mBluetoothAdapter.enable(), 500);
        }
    }


    @Override
    public void getCheckItem(List<DeviceTypeBean> dataList) {
        // Copies the incoming list so later changes to the presenter's list do not alter the items
        // the click listener indexes.
        typeList = new ArrayList<>(dataList);
        SharedPrefsUtils prefsUtils = new SharedPrefsUtils(this, CONFIG_USER);

        if (typeList != null) {
            // Column count follows item count: 2 items give 2 columns, 3 give 3, and any other
            // count, such as 1 or 5, gives 4.
            if (typeList.size() == 2) {
                gridView.setNumColumns(2);
            } else if (typeList.size() == 3) {
                gridView.setNumColumns(3);
            } else {
                gridView.setNumColumns(4);
            }
            // Setting the adapter last lets the grid render with the column count chosen above.
            gridView.setAdapter(new CheckBleAdapter(this, typeList));
        }
    }

}

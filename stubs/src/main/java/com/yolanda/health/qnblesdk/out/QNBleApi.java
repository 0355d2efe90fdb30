package com.yolanda.health.qnblesdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.blemanage.ScaleGatt;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNLogListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.manager.ConfigManager;
import com.yolanda.health.qnblesdk.scan.ScanDeviceReceiver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

/**
 * Stand-in for the QN scale SDK's entry point (not served). It does the SDK's part on Android's
 * Bluetooth: discovery runs an LE scan whose results reach the app through the SDK's
 * ScanDeviceReceiver; connecting opens a ScaleGatt link, writes the user, decodes the scale's
 * frames and hands them to the SDK's ScaleDataReceiver as its broadcasts.
 * Frames (data characteristic, little-endian): 0x10 w16 = unsteady weight (0.01 kg);
 * 0x11 w16 n (type u8, value i32 in 0.01)*n = final measurement; 0x12 pct = battery;
 * 0x13 state = scale state (5..9). Written user: 0x20 height(cm) age gender(1 male).
 */
public class QNBleApi {
    public static final String SCAN_ID = "qn-sdk-scan";
    private static QNBleApi instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId;
    private QNLogListener logListener;
    private QNScaleDataListener dataListener;
    private QNBleConnectionChangeListener connectionListener;
    private QNBleDeviceDiscoveryListener discoveryListener;
    private ScanDeviceReceiver scanReceiver;
    private ScaleDataReceiver dataReceiver;
    private ScaleGatt link;

    private QNBleApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized QNBleApi getInstance(Context context) {
        if (instance == null) {
            instance = new QNBleApi(context);
        }
        return instance;
    }

    /** Keeps the app id and the config file path; both are required. */
    public void initSdk(String appId, String configPath, QNResultCallback callback) {
        this.appId = appId;
        BleDeviceHolder.getInstance().setDevice(new QNBleDevice());
        boolean ok = appId != null && !appId.isEmpty() && configPath != null && configPath.endsWith(".qn");
        log("initSdk " + appId + " " + configPath);
        callback.onResult(ok ? CheckStatus.OK.getCode() : CheckStatus.ERROR_DEVICE_NULL.getCode(), ok ? "success" : "bad app id or config file");
    }

    public void setLogListener(QNLogListener listener) {
        logListener = listener;
    }

    public QNConfig getConfig() {
        return ConfigManager.getInstance().getConfig();
    }

    public void setDataListener(QNScaleDataListener listener) {
        dataListener = listener;
    }

    public void setBleConnectionChangeListener(QNBleConnectionChangeListener listener) {
        connectionListener = listener;
    }

    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener listener) {
        discoveryListener = listener;
    }

    public void startBleDeviceDiscovery(QNResultCallback callback) {
        unregister(scanReceiver);
        scanReceiver = new ScanDeviceReceiver(discoveryListener, main, context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        filter.addAction("action_scan_fail");
        filter.addAction("action_device_appear");
        register(scanReceiver, filter);
        BleScanService.startScan(context, SCAN_ID);
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
    }

    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        BleScanService.stopScan(context, SCAN_ID);
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
    }

    public QNUser buildUser(String userId, int height, String gender, Date birthday, int athleteType,
                            UserShape shape, UserGoal goal, double clothesWeight, QNResultCallback callback) {
        QNUser user = new QNUser();
        user.userId = userId;
        user.height = height;
        user.gender = gender;
        user.birthday = birthday;
        user.athleteType = athleteType;
        user.shape = shape;
        user.goal = goal;
        user.clothesWeight = clothesWeight;
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        return user;
    }

    public void connectDevice(QNBleDevice device, QNUser user, QNResultCallback callback) {
        if (device == null || device.bluetoothDevice() == null) {
            callback.onResult(CheckStatus.ERROR_DEVICE_NULL.getCode(), CheckStatus.ERROR_DEVICE_NULL.getMsg());
            return;
        }
        closeLink();
        dataReceiver = new ScaleDataReceiver(device, user, dataListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        register(dataReceiver, filter);
        byte[] opening = {0x20, (byte) user.getHeight(), (byte) user.age(), (byte) ("male".equals(user.getGender()) ? 1 : 0)};
        ScaleGatt[] self = new ScaleGatt[1];
        self[0] = new ScaleGatt(new ScaleGatt.Events() {
            @Override
            public void onConnected() {
                if (link == self[0] && connectionListener != null) connectionListener.onConnected(device);
            }

            @Override
            public void onServicesFound(boolean found) {
                if (link != self[0] || connectionListener == null) return;
                if (found) {
                    connectionListener.onServiceSearchComplete(device);
                } else {
                    connectionListener.onConnectError(device, CheckStatus.ERROR_DEVICE_NULL.getCode());
                }
            }

            @Override
            public void onReady() {
                log("scale ready " + device.getMac());
            }

            @Override
            public void onFrame(byte[] frame) {
                if (link == self[0]) decode(device, user, frame);
            }

            @Override
            public void onDisconnected(int status) {
                if (link != self[0]) return;
                link = null;
                if (connectionListener != null) {
                    if (status != 0) connectionListener.onConnectError(device, status);
                    connectionListener.onDisconnected(device);
                }
            }
        }, opening);
        link = self[0];
        if (connectionListener != null) {
            connectionListener.onConnecting(device);
        }
        link.connect(context, device.bluetoothDevice());
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
    }

    public void disconnectDevice(QNBleDevice device, QNResultCallback callback) {
        if (link != null && connectionListener != null) {
            connectionListener.onDisconnecting(device);
        }
        boolean wasLinked = link != null;
        closeLink();
        if (wasLinked && connectionListener != null) {
            connectionListener.onDisconnected(device);
        }
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
    }

    private void closeLink() {
        ScaleGatt closing = link;
        link = null;
        if (closing != null) {
            closing.disconnect();
        }
        unregister(dataReceiver);
        dataReceiver = null;
    }

    private void decode(QNBleDevice device, QNUser user, byte[] frame) {
        ByteBuffer in = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        int kind = in.get() & 0xFF;
        switch (kind) {
            case 0x10:
                send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT")
                        .putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", (in.getShort() & 0xFFFF) / 100.0));
                break;
            case 0x11:
                BleScaleData data = new BleScaleData();
                data.setWeight((in.getShort() & 0xFFFF) / 100.0);
                int n = in.get() & 0xFF;
                for (int i = 0; i < n; i++) {
                    int type = in.get() & 0xFF;
                    data.getItems().put(type, in.getInt() / 100.0);
                }
                data.setMeasureTime(System.currentTimeMillis());
                data.setHmac(Integer.toHexString(java.util.Arrays.hashCode(frame)));
                send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")
                        .putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", new ScaleMeasuredBean(data, user.toBleUser(), 0))
                        .putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", device.getMac()));
                break;
            case 0x12:
                send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA")
                        .putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", in.get() & 0xFF));
                break;
            case 0x13:
                send(new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
                        .putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", in.get() & 0xFF));
                break;
            default:
                log("unknown frame " + kind);
        }
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregister(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                log("receiver was not registered");
            }
        }
    }

    private void log(String line) {
        QNLogUtils.log("QNBleApi", line);
        if (logListener != null) {
            logListener.onLog(line);
        }
    }
}

/*
 * Tracks one scan session, named "qn-sdk-scan", by reacting to broadcasts that announce a scan's
 * start, stop, failure or a newly seen device. A start broadcast sets the scanning flag, empties
 * the device cache and arms a timeout task on the handler. That task calls stopScanning, which
 * asks BleScanService to stop. The stop broadcast that follows clears the cache and tells the
 * listener. While scanning, each supported device is rebuilt into a QNBleDevice and reported to
 * the listener, with the shared QNConfig deciding whether repeats and screen-off devices get
 * through.
 */
package com.yolanda.health.qnblesdk.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.manager.ConfigManager;
import com.yolanda.health.qnblesdk.out.BleDeviceHolder;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.utils.ScanResultUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 搜索设备的广播接收者
 */
public class ScanDeviceReceiver extends BroadcastReceiver implements AdvertiseStatusCallback {

    /**
     * 用于缓存已经扫描到的设备
     */
    private List<QNBleDevice> devices = new CopyOnWriteArrayList<QNBleDevice>();
    /**
     * 设备搜索结果监听
     */
    private QNBleDeviceDiscoveryListener listener;
    /**
     * 用于扫描超时结束搜索的定时
     */
    private Handler handler;
    /**
     * 本类使用的上下文
     */
    private Context context;

    /**
     * Set only by a start broadcast carrying this receiver's scan id, and cleared on stop or
     * failure; device broadcasts are ignored while it is false.
     */
    private boolean scanning;

    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stopScanning();
        }
    };

    /**
     * 根据条件决定是否过滤重复的结果
     */
    private QNConfig config;

    public ScanDeviceReceiver(QNBleDeviceDiscoveryListener listener, Handler handler, Context context) {
        this.listener = listener;
        this.handler = handler;
        this.context = context;
        config = ConfigManager.getInstance().getConfig();
    }

    /**
     * Matches devices by MAC address with a linear search, so two results from the same hardware
     * count as the same entry; returns -1 when there is no match.
     */
    private int indexOfDevice(QNBleDevice device) {

        int len = devices.size();
        for (int i = 0; i < len; i++) {
            if (devices.get(i).getMac().equals(device.getMac())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * An index from indexOfDevice replaces the cached entry with the newest result, while -1
     * appends it, so the cache keeps one entry per MAC.
     */
    private void updateDevice(QNBleDevice device, int index) {
        if (index > -1) {
            devices.set(index, device);
        } else {
            devices.add(device);
        }
    }

    /**
     * Only asks for the scan to stop and cancels the timeout; the cache is cleared and onStopScan
     * fires later, when the stop broadcast arrives.
     */
    public void stopScanning() {
        BleScanService.stopScan(context, "qn-sdk-scan");
        handler.removeCallbacks(scanTimeoutTask);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {
            case "action_stop_scan":
                // Stop broadcasts for other scan ids are ignored, so other scanners sharing
                // BleScanService do not end this session.
                if (!"qn-sdk-scan".equals(intent.getStringExtra("extra_scan_id"))) {
                    return;
                }
                devices.clear();
                listener.onStopScan();
                scanning = false;
                handler.removeCallbacks(scanTimeoutTask);
                QNLogUtils.log("DeviceReceiver", "停止扫描，清除设备缓存");
                break;
            case "action_scan_fail":
                scanning = false;
                devices.clear();
                //取消扫描超时回调
                handler.removeCallbacks(scanTimeoutTask);
                // Failure code 6 still resets the state above but is not passed on to the
                // listener; other codes are logged and reported.
                int scanFailCode = intent.getIntExtra("extra_scan_fail_type", 0);
                if (scanFailCode == 6) {
                    return;
                }
                listener.onScanFail(scanFailCode);
                QNLogUtils.companyLog("DeviceReceiver", "扫描反馈码:" + scanFailCode);
                break;
            case "action_device_appear":
                if (!scanning) {
                    return;
                }
                ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                if (scanResult == null) {
                    QNLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver--scanResult==null");
                    return;
                }
                QNBleDevice mQNBleDevice = BleDeviceHolder.getInstance().getDevice();
                if ((ScaleBleUtils.isQNScale(scanResult) || ScanResultUtils.isSupportedDevice(scanResult) || ScanResultUtils.isOtherSupportedDevice(scanResult)) && ScanResultUtils.isAllowedDevice(scanResult)) {
                    // A result that checkoutBroadCastConnected flags as an already connected
                    // one-to-one broadcast scale is dropped before anything is built or reported.
                    if (ScaleBleUtils.checkoutBroadCastConnected(scanResult)) {
                        QNLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver一对一广播秤已被连接，不回调当前连接设备");
                        return;
                    }
                    //整合设备对象，用于回调
                    QNBleDevice device = mQNBleDevice.getBleDevice(scanResult);
                    //判断对象是否存在缓存中
                    int index = indexOfDevice(device);
                    if (config == null) {
                        QNLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver--mQNConfig==null");
                        return;
                    }
                    // Type 120 results are reported as a broadcast device and then also go through
                    // the normal filtering below, but type 130 results are reported only as
                    // kitchen devices and return early.
                    if (device.getDeviceType() == 120) {
                        QNBleBroadcastDevice broadcastDevice = new QNBleBroadcastDevice();
                        broadcastDevice.buildData(context, scanResult);
                        listener.onBroadcastDeviceDiscover(broadcastDevice);
                    } else if (device.getDeviceType() == 130) {
                        QNBleKitchenDevice kitchenDevice = new QNBleKitchenDevice();
                        kitchenDevice.buildData(scanResult);
                        listener.onKitchenDeviceDiscover(kitchenDevice);
                        return;
                    }
                    //根据配置决定此广播是否需要回调
                    if (config.isAllowDuplicates() ? !config.isOnlyScreenOn() || device.isScreenOn() : index == -1 && (!config.isOnlyScreenOn() || device.isScreenOn())) {
                        updateDevice(device, index);
                        listener.onDeviceDiscover(device);
                    }
                    QNLogUtils.logAndWrite("DeviceReceiver", "扫描到的设备：" + device.getMac() + "--" + device.getBluetoothName());

                }
                break;
            case "action_start_scan":
                if (!"qn-sdk-scan".equals(intent.getStringExtra("extra_scan_id"))) {
                    return;
                }
                scanning = true;
                devices.clear();
                listener.onStartScan();
                // Clears any timeout left from an earlier start before a new one is scheduled, so
                // a restarted scan cannot be cut short by the old timer.
                handler.removeCallbacks(scanTimeoutTask);
                int duration = config.getDuration();
                // A duration of 0 means no timeout at all; any other value under 3000, including a
                // negative one, is raised to 3000, so 1500 becomes 3000 while 8000 stays 8000.
                if (duration != 0 && duration < 3000) {
                    duration = 3000;
                }
                if (duration != 0)
                    handler.postDelayed(scanTimeoutTask, duration);
                QNLogUtils.log("DeviceReceiver", "开始扫描，清除设备缓存");
                break;
        }
    }

    @Override
    public void onStartSuccess() {
    }

    @Override
    public void onStartFailure() {
    }
}

package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QN scale SDK's scan service (not served): runs an Android LE scan per scan id
 * and reports it by broadcast as the SDK's receivers expect: action_start_scan, action_device_appear
 * (extra_device_appear), action_stop_scan, action_scan_fail (extra_scan_fail_type).
 */
public class BleScanService {
    /** Failure type: Bluetooth is off or has no LE scanner. */
    public static final int FAIL_BLUETOOTH_OFF = 5;
    private static final Map<String, ScanCallback> SCANS = new HashMap<>();

    public static synchronized void startScan(Context context, String scanId) {
        Context app = context.getApplicationContext();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            send(app, new Intent("action_scan_fail").putExtra("extra_scan_fail_type", FAIL_BLUETOOTH_OFF));
            return;
        }
        stopScanner(app, scanId);
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                send(app, new Intent("action_device_appear").putExtra("extra_scan_id", scanId)
                        .putExtra("extra_device_appear", new ScanResult(result)));
            }

            @Override
            public void onScanFailed(int errorCode) {
                send(app, new Intent("action_scan_fail").putExtra("extra_scan_fail_type", errorCode));
            }
        };
        SCANS.put(scanId, callback);
        send(app, new Intent("action_start_scan").putExtra("extra_scan_id", scanId));
        scanner.startScan(callback);
    }

    public static synchronized void stopScan(Context context, String scanId) {
        Context app = context.getApplicationContext();
        if (stopScanner(app, scanId)) {
            send(app, new Intent("action_stop_scan").putExtra("extra_scan_id", scanId));
        }
    }

    private static boolean stopScanner(Context app, String scanId) {
        ScanCallback running = SCANS.remove(scanId);
        if (running == null) {
            return false;
        }
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(running);
        }
        return true;
    }

    static void send(Context app, Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
    }
}

package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothDevice;

import com.dravanex.qnble.scanner.ScanResult;

/** Stand-in for the QN scale SDK (not served): a scale found by the discovery. */
public class QNBleDevice {
    /** Device type of a body-fat scale (120 broadcast scales, 130 kitchen scales are other kinds). */
    public static final int TYPE_SCALE = 100;
    private String mac;
    private String bluetoothName;
    private int rssi;
    private int deviceType = TYPE_SCALE;
    private BluetoothDevice device;

    public QNBleDevice() {
    }

    /** The device of a scan result (the holder's device is the SDK's template). */
    public QNBleDevice getBleDevice(ScanResult result) {
        QNBleDevice found = new QNBleDevice();
        found.mac = result.getMac();
        found.bluetoothName = result.getName();
        found.rssi = result.getRssi();
        found.device = result.getDevice();
        return found;
    }

    public String getMac() { return mac; }
    public String getBluetoothName() { return bluetoothName; }
    public int getRssi() { return rssi; }
    public int getDeviceType() { return deviceType; }
    /** Scales of this stand-in wake up with their screen on when stepped on. */
    public boolean isScreenOn() { return true; }

    BluetoothDevice bluetoothDevice() {
        return device;
    }
}

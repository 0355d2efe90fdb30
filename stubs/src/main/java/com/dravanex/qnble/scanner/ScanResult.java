package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the QN scale SDK's scan result (not served): one advertisement seen by the scan. */
public class ScanResult implements Parcelable {
    private final BluetoothDevice device;
    private final String name;
    private final int rssi;
    private final ArrayList<ParcelUuid> serviceUuids = new ArrayList<>();

    public ScanResult(android.bluetooth.le.ScanResult result) {
        device = result.getDevice();
        name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
        rssi = result.getRssi();
        if (result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null) {
            serviceUuids.addAll(result.getScanRecord().getServiceUuids());
        }
    }

    public BluetoothDevice getDevice() { return device; }
    public String getMac() { return device.getAddress(); }
    public String getName() { return name; }
    public int getRssi() { return rssi; }
    public List<ParcelUuid> getServiceUuids() { return serviceUuids; }

    protected ScanResult(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        name = in.readString();
        rssi = in.readInt();
        in.readTypedList(serviceUuids, ParcelUuid.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeTypedList(serviceUuids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}

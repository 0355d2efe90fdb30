package com.dravanex.scale.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the QN scale SDK (not served): a scale found by a scan, with its Bluetooth device. */
public class BleScale implements Parcelable {
    private final String mac;
    private final String name;
    private final BluetoothDevice device;

    public BleScale(BluetoothDevice device, String name) {
        this.device = device;
        this.mac = device.getAddress();
        this.name = name;
    }

    public String getMac() { return mac; }
    public String getName() { return name; }
    public BluetoothDevice getDevice() { return device; }

    protected BleScale(Parcel in) {
        mac = in.readString();
        name = in.readString();
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeParcelable(device, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleScale> CREATOR = new Creator<BleScale>() {
        @Override
        public BleScale createFromParcel(Parcel in) {
            return new BleScale(in);
        }

        @Override
        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };
}

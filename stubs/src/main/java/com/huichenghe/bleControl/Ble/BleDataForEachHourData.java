package com.huichenghe.bleControl.Ble;

/** Stand-in for the wristband SDK (not served): asks the band for today's steps by hour (command 0x04). */
public class BleDataForEachHourData {
    private static final BleDataForEachHourData INSTANCE = new BleDataForEachHourData();
    private DataSendCallback callback;

    public static BleDataForEachHourData getEachHourDataInstance() {
        return INSTANCE;
    }

    public void setOnBleDataReceListener(DataSendCallback callback) {
        this.callback = callback;
    }

    public boolean getEachData() {
        return BluetoothLeService.request(new byte[]{0x04}, callback);
    }
}

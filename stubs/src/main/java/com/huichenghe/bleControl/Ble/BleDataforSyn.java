package com.huichenghe.bleControl.Ble;

import java.util.Calendar;

/** Stand-in for the wristband SDK (not served): sets the band's clock (command 0x01 yy MM dd HH mm ss). */
public class BleDataforSyn {
    private static final BleDataforSyn INSTANCE = new BleDataforSyn();
    private DataSendCallback callback;

    public static BleDataforSyn getSynInstance() {
        return INSTANCE;
    }

    public void setDataSendCallback(DataSendCallback callback) {
        this.callback = callback;
    }

    /** Sends the phone's time; returns the command as hex. */
    public String syncCurrentTime() {
        Calendar now = Calendar.getInstance();
        byte[] cmd = {0x01, (byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)};
        BluetoothLeService.request(cmd, callback);
        StringBuilder hex = new StringBuilder();
        for (byte b : cmd) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}

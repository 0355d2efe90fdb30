/*
 * Collects Bluetooth constants: display names, advertised device names, and service and
 * characteristic UUIDs, some kept as strings and some already parsed. The static helpers write
 * bytes to one fixed characteristic and turn byte arrays into strings. Fields declared without
 * final, such as the brand numbers, UUID_CHARACTER_WRITE and CHARACTERISTIC_READABLE, can be
 * reassigned by any code, and later readers see the new value.
 */
package com.pelsatec.patient.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class BluetoothStringUtil {

    public static final String CCC_STRING = "00002902-0000-1000-8000-00805f9b34fb";

    public static final String NAME_AI = "家云血糖仪";
    public static final String NAME_TD = "家云医疗体温计";
    public static final String NAME_BE = "家云体温计";
    public static final String NAME_PRESS = "家云血压计";
    public static final String NAME_LK="家云医疗血氧仪";

    public static final String NAME_AI_DEVICE = "Bioland-BGM";//血糖
    public static final String NAME_TD_DEVICE = "Bluetooth BP";//血压、体温
    public static final String NAME_BE_DEVICE = "JXB_TTM_9CCD";//体温
    public static final String NAME_AI_PRESS_DEVICE = "Bioland-BPM";//血压
    public static final String NAME_LK_DEVICE="PC-60NW-1";//血氧仪

    //血糖仪蓝牙动作报头
    public static final String UUID_SERVICE_DATA_STRING = "0000FFB0-0000-1000-8000-00805f9b34fb";
    //血糖仪以外的仪器蓝牙动作报头
    public static final String GATT_SERVICE_PRIMARY_0 = "00001000-0000-1000-8000-00805f9b34fb";
    public static final String GATT_SERVICE_PRIMARY_1 = "0000fff0-0000-1000-8000-00805f9b34fb";

    //血糖仪品牌类型
    public static int XTY_BRAND = 1;
    //其余设备品牌类型
    public static int XYY_BRAND = 4;
    public static int WTJ_BRAND = 3;

    /**
     * These UUIDs are parsed once, when the class is initialised, and shared by all callers.
     */
    public static final UUID MYUUID = UUID.fromString("0000fe18-0000-1000-8000-00805f9b34fb");
    public static final UUID MYCHARACTERISTIC = UUID.fromString("0000fe10-0000-1000-8000-00805f9b34fb");
    public static final UUID MYWRITECHARACTERISTIC = UUID.fromString("0000fe11-0000-1000-8000-00805f9b34fb");

    public static final UUID UUID_SERVICE_DATA = UUID.fromString(UUID_SERVICE_DATA_STRING);
    public static UUID UUID_CHARACTER_WRITE = UUID.fromString("0000FFB2-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTER_READ = UUID.fromString("0000FFB1-0000-1000-8000-00805f9b34fb");
    public static String CHARACTERISTIC_READABLE = "00001003-0000-1000-8000-00805f9b34fb";

    public static final String CHARACTERISTIC_WRITEABLE_0 = "00001001-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC_WRITEABLE_1 = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC_NOTIFY_0 = "00001002-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC_NOTIFY_1 = "0000fff1-0000-1000-8000-00805f9b34fb";

    public static final UUID CCC = UUID.fromString(CCC_STRING);


    /**
     * 蓝牙连通时发送字节消息
     */
    public static boolean sendMessage(BluetoothGatt bluetoothGatt, byte[] mBytes) {
        // A null gatt or an empty array returns false before any lookup. A null array throws
        // NullPointerException at the length check.
        if (bluetoothGatt == null || mBytes.length == 0) return false;
        // Only GATT_SERVICE_PRIMARY_0 is tried. A device that exposes only another service, such
        // as GATT_SERVICE_PRIMARY_1, gets false here.
        BluetoothGattService mBluetoothGattService = bluetoothGatt.getService(UUID.fromString(GATT_SERVICE_PRIMARY_0));
        if (mBluetoothGattService == null) {
            return false;
        }
        //获取Gatt特征
        BluetoothGattCharacteristic mBluetoothGattCharaccteristic = mBluetoothGattService
                .getCharacteristic(UUID.fromString(CHARACTERISTIC_WRITEABLE_0));
        if (mBluetoothGattCharaccteristic == null) {
            return false;
        }
        // The value is set on the shared characteristic object, so it has to be set before
        // writeCharacteristic sends it.
        mBluetoothGattCharaccteristic.setValue(mBytes);
        // Uses a write without response, so the returned boolean only tells whether Android
        // started the write, not whether the device received it.
        mBluetoothGattCharaccteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return bluetoothGatt.writeCharacteristic(mBluetoothGattCharaccteristic);
    }

    /**
     * Casts each byte straight to a char and stops right after the first byte equal to 0x43 or
     * 0x46, which is included. For example, {0x31, 0x43, 0x32} gives a two-character string. If
     * neither byte appears, every byte is converted.
     */
    public static String convertHexToString(byte[] array) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            hex.append((char) (array[i]));
            if (array[i] == (int) 0x43 || array[i] == (int) 0x46) {
                return hex.toString();
            }
        }
        return hex.toString();
    }

    /**
     * @param src byte[] data
     * @return hex string
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns negative bytes into 0 to 255, so (byte)0xFF becomes 255 and
            // not -1.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single hex digits are padded. For example, {0x0A, (byte)0xFF} gives "0a" plus "ff",
            // which is "0aff", in lowercase.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}

package com.dravanex.heightscale.ble;

import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.blemanage.ScaleGatt;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the QN scale SDK's height-scale connection (not served): one ScaleGatt link to the
 * height scale; frame 0x14 h16 (height in 0.1 cm) is reported as the SDK's real-time data broadcast
 * (EXTRA_MEASURED_DATA with the height, EXTRA_DEVICE_ADDRESS), followed by state 9 (done).
 */
public class HeightScaleBleServiceManager {
    private static HeightScaleBleServiceManager instance;
    private final Context context;
    private ScaleGatt link;

    private HeightScaleBleServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HeightScaleBleServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeightScaleBleServiceManager(context);
        }
        return instance;
    }

    public synchronized void startConnect(Context context, BleScale scale, BleUser user) {
        stopConnect();
        byte[] opening = {0x20, (byte) user.getHeight(), (byte) user.getAge(), (byte) user.getGender()};
        link = new ScaleGatt(new ScaleGatt.Events() {
            @Override public void onConnected() { QNLogUtils.log("HeightScale", "connected " + scale.getMac()); }
            @Override public void onServicesFound(boolean found) { }
            @Override public void onReady() { }
            @Override public void onDisconnected(int status) { QNLogUtils.log("HeightScale", "disconnected " + status); }

            @Override
            public void onFrame(byte[] frame) {
                ByteBuffer in = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
                if (in.get() != 0x14) {
                    return;
                }
                BleScaleData data = new BleScaleData();
                data.setHeight((in.getShort() & 0xFFFF) / 10.0);
                data.setMeasureTime(System.currentTimeMillis());
                send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")
                        .putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", new ScaleMeasuredBean(data, user, 0))
                        .putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", scale.getMac()));
                send(new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE").putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 9));
            }
        }, opening);
        link.connect(this.context, scale.getDevice());
    }

    public synchronized void stopConnect() {
        if (link != null) {
            link.disconnect();
            link = null;
        }
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}

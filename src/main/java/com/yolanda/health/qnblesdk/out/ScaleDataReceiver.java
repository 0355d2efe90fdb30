/*
 * Turns scale broadcasts into listener callbacks. onReceive switches on the intent action, reads
 * that action's extras, converts scale records into QN objects using the bound device and user,
 * and calls the listener synchronously before returning. The device and user come from the
 * constructor or setters, and both must be non-null, or each broadcast is logged and dropped. Only
 * real-time measurements are checked against the bound device's MAC. Stored data, weight, battery
 * and state broadcasts are all reported under the bound device.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScaleDataReceiver extends BroadcastReceiver {
    private QNBleDevice device;
    private QNUser user;
    private QNScaleDataListener listener;

    public ScaleDataReceiver(QNBleDevice device, QNUser user, QNScaleDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Every branch passes device to the listener, and conversion needs both device and user,
        // so both are checked before the action is read.
        if (device == null) {
            QNLogUtils.logAndWrite("DataEventReceiver", "当前绑定的设备为null");
            return;
        }
        if (user == null) {
            QNLogUtils.logAndWrite("DataEventReceiver", "当前绑定的用户为null");
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                // 获取到实时数据

                ScaleMeasuredBean measuredBean = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                BleScaleData bleScaleData = null;
                if (measuredBean != null) {
                    bleScaleData = measuredBean.getData();
                }
                String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");

                // A missing bean, missing data or missing address ends this broadcast without a
                // callback or log.
                if (bleScaleData == null || macAddress == null) {
                    return;
                }

                // Drops readings from any scale other than the bound one.
                if (!device.getMac().equals(macAddress)) {
                    QNLogUtils.logAndWrite("DataEventReceiver", "获取数据的当前设备和传递绑定的设备不同:" + macAddress + ";mCurDevice:" + device.getMac());
                    return;
                }

                QNScaleData scaleData = new QNScaleData().convertData(device, bleScaleData, user);
                Runnable r = () -> {
                    if (null != listener) {
                        listener.onGetScaleData(device, scaleData);
                    }
                };

                // The runnable runs at once on this thread, so onGetScaleData completes before
                // onReceive returns.
                r.run();
                QNLogUtils.log("DataEventReceiver", "获取到实时数据");
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                // 获取到存储数据
                List<ScaleMeasuredBean> scaleStoreDatas =
                        intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");

                if (scaleStoreDatas == null || scaleStoreDatas.isEmpty()) {
                    return;
                }

                // The loop walks a copy, and entries that are null or carry no data are skipped.
                // The list handed to the listener can therefore be shorter than the broadcast
                // list.
                CopyOnWriteArrayList<ScaleMeasuredBean> tempList = new CopyOnWriteArrayList<>();
                tempList.addAll(scaleStoreDatas);
                final CopyOnWriteArrayList<QNScaleStoreData> bleScaleDatas = new CopyOnWriteArrayList<>();
                for (ScaleMeasuredBean bean : tempList) {
                    if (bean == null || bean.getData() == null) {
                        continue;
                    }
                    QNScaleStoreData data = new QNScaleStoreData();
                    // For protocol type 1 the record carries its own user. An index above 0 other
                    // than 255 is attached and marked matched; any other index leaves the record
                    // unmatched.
                    if (bean.getScaleProtocolType() == 1) {
                        BleUser bleUser = bean.getUser();
                        if (bleUser.getUserIndex() > 0 && bleUser.getUserIndex() != 255) {
                            data.setUser(new QNUser().fromBleUser(bleUser));
                            data.setUserMatched(true);
                        }
                    }
                    // data is reassigned to the object convertStoreData returns, and that object
                    // is what the list receives.
                    data = data.convertStoreData(bean.getData(), device);
                    bleScaleDatas.add(data);
                }
                Runnable r1 = () -> {
                    if (null != listener) {
                        listener.onGetStoredScale(device, bleScaleDatas);
                    }
                };

                r1.run();

                QNLogUtils.log("DataEventReceiver", "获取到存储数据");
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                // A missing weight extra reads as 0 and is still forwarded.
                double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                Runnable r2 = () -> {
                    if (listener != null) {
                        listener.onGetUnsteadyWeight(device, weight);
                    }
                };
                r2.run();
                QNLogUtils.log("DataEventReceiver", "获取到实际体重：" + weight);
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                int value = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);
                // A zero level, including a missing extra, produces no callback.
                if (value == 0) {
                    return;
                }
                if (null != listener) {
                    listener.onGetElectric(device, value);
                }
                QNLogUtils.log("DataEventReceiver", "获取到电量：" + value);
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                final int resultCode = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                // Codes 5 to 9 reach onScaleStateChange unchanged. Code 20 becomes 10, 22 becomes
                // 11 and 21 becomes 12, and any other code is ignored without logging.
                switch (resultCode) {
                    case 5:
                        if (listener != null)
                            listener.onScaleStateChange(device, 5);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤开始测量数据");
                        break;
                    case 6:
                        if (listener != null)
                            listener.onScaleStateChange(device, 6);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在测试实时体重");
                        break;
                    case 7:
                        if (listener != null)
                            listener.onScaleStateChange(device, 7);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在测试生物阻抗");
                        break;
                    case 8:
                        if (listener != null)
                            listener.onScaleStateChange(device, 8);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在测试心率");
                        break;
                    case 9:
                        if (listener != null)
                            listener.onScaleStateChange(device, 9);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤测量完成");
                        break;
                    case 20:
                        if (listener != null)
                            listener.onScaleStateChange(device, 10);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在设置WIFI");
                        break;
                    case 21:
                        if (listener != null)
                            listener.onScaleStateChange(device, 12);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤设置WIFI失败");
                        break;
                    case 22:
                        if (listener != null)
                            listener.onScaleStateChange(device, 11);
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤设置WIFI成功");
                        break;
                }
                break;
        }

    }

}

package com.huichenghe.bleControl.Ble;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;

import com.huichenghe.bleControl.BleGattHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the wristband SDK's service (not served). While created it links one band over
 * Android's BluetoothGatt: service 0xFFF0 with commands written to 0xFFF2 and answers notified on
 * 0xFFF1 (first byte = the command answered), and the standard heart-rate service (0x180D/0x2A37).
 * Once both are subscribed it broadcasts "device_connecte_and_notify_ok"; answers go to the
 * DataSendCallback of their request, heart-rate notifications to the listeners of the helpers added.
 */
public class BluetoothLeService extends Service {
    public static final UUID SERVICE = uuid16(0xFFF0);
    public static final UUID RX = uuid16(0xFFF1);
    public static final UUID TX = uuid16(0xFFF2);
    public static final UUID HEART_RATE_SERVICE = uuid16(0x180D);
    public static final UUID HEART_RATE = uuid16(0x2A37);
    private static final UUID CCCD = uuid16(0x2902);
    private static BluetoothLeService instance;

    private final List<BleGattHelper> helpers = new ArrayList<>();
    private final Map<Byte, DataSendCallback> waiting = new HashMap<>();
    private final ArrayDeque<byte[]> writes = new ArrayDeque<>();
    private final ArrayDeque<BluetoothGattCharacteristic> subscriptions = new ArrayDeque<>();
    private BluetoothGatt gatt;
    private LocalDeviceEntity entity;
    private boolean writing;

    public static UUID uuid16(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    public static BluetoothLeService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        close(false);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void connect(LocalDeviceEntity device) {
        close(false);
        entity = device;
        BluetoothDevice remote = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter()
                .getRemoteDevice(device.getAddress());
        gatt = remote.connectGatt(this, false, callback, BluetoothDevice.TRANSPORT_LE);
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** Closes the link; realClose is kept for the SDK's signature (both close the same way here). */
    public void close(boolean realClose) {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        writes.clear();
        writing = false;
    }

    public void addCallback(BleGattHelper helper) {
        if (!helpers.contains(helper)) {
            helpers.add(helper);
        }
    }

    /** Sends a command of the data classes; its answer goes to the callback. */
    static boolean request(byte[] command, DataSendCallback callback) {
        BluetoothLeService service = instance;
        if (service == null || service.gatt == null) {
            if (callback != null) {
                callback.sendFailed();
            }
            return false;
        }
        if (callback != null) {
            service.waiting.put(command[0], callback);
        }
        service.writes.add(command);
        service.nextWrite();
        return true;
    }

    private void nextWrite() {
        if (writing || gatt == null || writes.isEmpty()) {
            return;
        }
        BluetoothGattService service = gatt.getService(SERVICE);
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic tx = service.getCharacteristic(TX);
        tx.setValue(writes.poll());
        writing = gatt.writeCharacteristic(tx);
    }

    private void subscribeNext(BluetoothGatt g) {
        BluetoothGattCharacteristic next = subscriptions.poll();
        if (next == null) {
            sendBroadcast(new Intent("device_connecte_and_notify_ok").setPackage(getPackageName()));
            for (BleGattHelper helper : new ArrayList<>(helpers)) {
                if (helper.getListener() != null) {
                    helper.getListener().onDeviceConnectedChangeUI(entity, false, true);
                }
            }
            nextWrite();
            return;
        }
        g.setCharacteristicNotification(next, true);
        BluetoothGattDescriptor cccd = next.getDescriptor(CCCD);
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        g.writeDescriptor(cccd);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                writing = false;
                for (BleGattHelper helper : new ArrayList<>(helpers)) {
                    if (helper.getListener() != null) {
                        helper.getListener().onDeviceConnectedChangeUI(entity, false, false);
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            subscriptions.clear();
            BluetoothGattService band = g.getService(SERVICE);
            if (band != null && band.getCharacteristic(RX) != null) {
                subscriptions.add(band.getCharacteristic(RX));
            }
            BluetoothGattService heart = g.getService(HEART_RATE_SERVICE);
            if (heart != null && heart.getCharacteristic(HEART_RATE) != null) {
                subscriptions.add(heart.getCharacteristic(HEART_RATE));
            }
            subscribeNext(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            subscribeNext(g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            writing = false;
            nextWrite();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (RX.equals(characteristic.getUuid()) && value != null && value.length > 0) {
                DataSendCallback answer = waiting.remove(value[0]);
                if (answer != null) {
                    answer.sendSuccess(value);
                    answer.sendFinished();
                }
            } else if (HEART_RATE.equals(characteristic.getUuid())) {
                for (BleGattHelper helper : new ArrayList<>(helpers)) {
                    if (helper.getListener() != null) {
                        helper.getListener().onDeviceStateChangeUI(entity, g, characteristic.getUuid().toString(), value);
                    }
                }
            }
        }
    };
}

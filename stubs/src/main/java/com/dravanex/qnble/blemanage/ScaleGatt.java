package com.dravanex.qnble.blemanage;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the scale SDK's GATT layer (the QN SDK is not served): one link to a scale over
 * Android's BluetoothGatt. It connects, finds the scale service, subscribes to the data
 * characteristic, writes the opening frame (the user) to the control characteristic and hands each
 * notified frame on. Service 0xFFE0, data 0xFFE1 (notify), control 0xFFE3 (write).
 */
public class ScaleGatt extends BluetoothGattCallback {
    public static final UUID SERVICE = uuid16(0xFFE0);
    public static final UUID DATA = uuid16(0xFFE1);
    public static final UUID CONTROL = uuid16(0xFFE3);
    private static final UUID CCCD = uuid16(0x2902);

    /** What the link reports. */
    public interface Events {
        void onConnected();

        void onServicesFound(boolean found);

        void onReady();

        void onFrame(byte[] frame);

        void onDisconnected(int status);
    }

    private final Events events;
    private final byte[] opening;
    private BluetoothGatt gatt;

    public ScaleGatt(Events events, byte[] opening) {
        this.events = events;
        this.opening = opening;
    }

    public static UUID uuid16(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    public void connect(Context context, BluetoothDevice device) {
        gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            events.onConnected();
            g.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            events.onDisconnected(status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        BluetoothGattService service = g.getService(SERVICE);
        BluetoothGattCharacteristic data = service == null ? null : service.getCharacteristic(DATA);
        events.onServicesFound(data != null);
        if (data == null) {
            return;
        }
        g.setCharacteristicNotification(data, true);
        BluetoothGattDescriptor cccd = data.getDescriptor(CCCD);
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        g.writeDescriptor(cccd);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        events.onReady();
        BluetoothGattCharacteristic control = g.getService(SERVICE).getCharacteristic(CONTROL);
        if (control != null && opening != null) {
            control.setValue(opening);
            g.writeCharacteristic(control);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        if (DATA.equals(characteristic.getUuid())) {
            events.onFrame(characteristic.getValue());
        }
    }
}

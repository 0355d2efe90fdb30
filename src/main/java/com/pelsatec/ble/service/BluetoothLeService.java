/*
 * Keeps one GATT link at a time for a bound client. initialize finds the adapter, and connect
 * closes any earlier link before it opens a new one. The callback then discovers services, caches
 * the write characteristic and switches on notifications by writing the CCCD, broadcasting each
 * stage. Every callback ignores a gatt that is not the current mBluetoothGatt, so events from a
 * closed link send nothing. Notified bytes go to whichever DataListener is set at that moment, and
 * write only works once discovery has found the write characteristic. Unbinding closes the link.
 */
package com.pelsatec.ble.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;

import java.util.UUID;

import timber.log.Timber;

/**
 * The oximeter's GATT link: connects the device, switches on notifications of its data
 * characteristic and hands the bytes to the BLEHelper listening; announces each step with the
 * broadcasts of BLEManager's filter. The data goes over the serial-port service (notify on TX,
 * write on RX).
 */
public class BluetoothLeService extends Service {
    /**
     * Receivers track the link's stage by these actions alone, since broadcastUpdate sends the
     * bare action with no extras.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_SPO2_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_SPO2_DATA_AVAILABLE";
    public static final String ACTION_NOTIFICATION_SUCCESS = "com.example.bluetooth.le.notification.success";

    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor: writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device send notifications, while
     * setCharacteristicNotification only turns them on at the phone's side.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Receives the device's bytes (the BLEHelper of the running measurement). */
    public interface DataListener {
        void onData(byte[] data);
    }

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Set from the client's thread but read on the GATT callback thread, so the callback copies it
     * into a local before the null check.
     */
    private DataListener mDataListener;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /**
     * Must succeed before connect, which refuses while mBluetoothAdapter is null; it returns false
     * when the system has no Bluetooth manager or adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // Dropping the old link first keeps a single gatt, and the old one's late callbacks then
        // fail the gatt == mBluetoothGatt test.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection attempt; a null result means the attempt
        // could not start.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    /**
     * Keeps the gatt object, so the STATE_DISCONNECTED callback still passes its guard and
     * broadcasts; close is what releases it.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // Cleared so write returns false until the next service discovery finds the characteristic
        // again.
        mWriteCharacteristic = null;
    }

    public void setDataListener(DataListener listener) {
        mDataListener = listener;
    }

    /** Writes a command to the device; false while no link is up. */
    public boolean write(byte[] data) {
        // Copies taken once, so a close on another thread between the check and the use cannot
        // null them mid-call.
        BluetoothGatt gatt = mBluetoothGatt;
        BluetoothGattCharacteristic ch = mWriteCharacteristic;
        if (gatt == null || ch == null) {
            return false;
        }
        ch.setValue(data);
        // False also when the stack refuses the write, for example while another GATT operation is
        // still pending.
        return gatt.writeCharacteristic(ch);
    }

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt != mBluetoothGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // The outcome arrives in onServicesDiscovered; nothing else is set up until then.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Timber.d("oximeter disconnected, status %d", status);
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failed discovery nothing is broadcast, and the link stays up without a write
            // characteristic.
            if (gatt != mBluetoothGatt || status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            // Sent before the service lookup, so it also goes out for a device that lacks the
            // serial-port service.
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service == null) {
                return;
            }
            mWriteCharacteristic = service.getCharacteristic(WRITE_UUID);
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            if (notify == null) {
                return;
            }
            // If the CCCD is missing, only the local half is done and ACTION_NOTIFICATION_SUCCESS
            // never follows.
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD);
            if (cccd != null) {
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(cccd);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Success is announced only for the notify characteristic's descriptor, after the
            // device has accepted the write.
            if (gatt == mBluetoothGatt && status == BluetoothGatt.GATT_SUCCESS
                    && NOTIFY_UUID.equals(descriptor.getCharacteristic().getUuid())) {
                broadcastUpdate(ACTION_NOTIFICATION_SUCCESS);
            }
        }

        // Older Android versions call this two-argument form; it forwards the characteristic's
        // current value so both paths end in one handler.
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic,
                                            @NonNull byte[] value) {
            DataListener listener = mDataListener;
            if (NOTIFY_UUID.equals(characteristic.getUuid()) && listener != null) {
                listener.onData(value);
            }
        }
    };
}

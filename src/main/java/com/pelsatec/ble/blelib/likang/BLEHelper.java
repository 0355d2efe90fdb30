package com.pelsatec.ble.blelib.likang;

import com.pelsatec.ble.service.BluetoothLeService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Bridges BluetoothLeService to the oximeter SDK's reader and sender: notified bytes are queued
 * for ReaderBLE, commands from SenderBLE are written to the device.
 */
public class BLEHelper implements BluetoothLeService.DataListener {
    private final BluetoothLeService mService;
    private final LinkedBlockingQueue<byte[]> mReceived = new LinkedBlockingQueue<>();

    public BLEHelper(BluetoothLeService service) {
        mService = service;
        service.setDataListener(this);
    }

    @Override
    public void onData(byte[] data) {
        mReceived.add(data.clone());
    }

    /** The next notified bytes, or null when none came within the wait. */
    byte[] take(long waitMs) throws InterruptedException {
        return mReceived.poll(waitMs, TimeUnit.MILLISECONDS);
    }

    boolean write(byte[] data) {
        return mService.write(data);
    }

    void clear() {
        mReceived.clear();
    }
}

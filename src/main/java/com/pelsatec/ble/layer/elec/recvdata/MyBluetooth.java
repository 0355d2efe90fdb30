/*
 * Runs discovery rounds of up to 12 s each: mReceiver stops a round at the first device whose name
 * starts with PC80B and hands it to a background thread that opens the socket, while
 * mDiscoveryTimeout ends a round that found nothing. Each failed round or failed connect goes
 * through retryOrFail, which starts another round while tries remain and otherwise sends message
 * 4. A connected socket is published in the static bluSocket, and disConnected sets mClosed so a
 * connect finishing later closes its socket instead of publishing it.
 */
package com.pelsatec.ble.layer.elec.recvdata;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.io.IOException;
import java.util.UUID;

import timber.log.Timber;

/**
 * Classic Bluetooth link to the PC80B recorder: discovers it by name, opens an RFCOMM (serial port)
 * socket to it and posts 3 to the handler when bluSocket is connected, 4 when it could not be
 * found or connected within the tries given.
 */
public class MyBluetooth {
    public static final String DEVICE_PREFIX = "PC80B";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final long DISCOVERY_MS = 12000;

    /**
     * Shared across the process; set only after a connect succeeds and cleared by disConnected.
     */
    public static BluetoothSocket bluSocket;

    private final Context mContext;
    private final Handler mHandler;
    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Rounds left; discover takes one before starting, so startDiscovery(3) allows three rounds,
     * and connect failures count against the same number.
     */
    private int mTries;
    private boolean mRegistered;
    /**
     * Volatile because the connect thread reads it while disConnected writes it from another
     * thread.
     */
    private volatile boolean mClosed;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String name = device == null ? null : device.getName();
            if (name != null && name.startsWith(DEVICE_PREFIX)) {
                stopDiscovery();
                connect(device);
            }
        }
    };

    private final Runnable mDiscoveryTimeout = new Runnable() {
        @Override
        public void run() {
            stopDiscovery();
            retryOrFail();
        }
    };

    public MyBluetooth(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /** Looks for the recorder, at most tries times. */
    public void startDiscovery(int tries) {
        mTries = tries;
        discover();
    }

    private void discover() {
        // With no adapter or Bluetooth off, the failure message is sent at once and no try is
        // spent.
        if (mAdapter == null || !mAdapter.isEnabled()) {
            mHandler.sendEmptyMessage(4);
            return;
        }
        mTries--;
        // The flag keeps the receiver from being registered twice across rounds and lets
        // stopDiscovery unregister only when it is registered.
        if (!mRegistered) {
            mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            mRegistered = true;
        }
        mAdapter.startDiscovery();
        mHandler.postDelayed(mDiscoveryTimeout, DISCOVERY_MS);
    }

    private void stopDiscovery() {
        // The timeout is removed first so a round stopped by a found device is not also counted as
        // a failed one.
        mHandler.removeCallbacks(mDiscoveryTimeout);
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
        mAdapter.cancelDiscovery();
    }

    private void retryOrFail() {
        if (mTries > 0 && !mClosed) {
            discover();
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    private void connect(final BluetoothDevice device) {
        new Thread("PC80BConnect") {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    if (mClosed) {
                        socket.close();
                        return;
                    }
                    bluSocket = socket;
                    mHandler.sendEmptyMessage(3);
                } catch (IOException e) {
                    Timber.e(e, "PC80B connect");
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // The retry is posted to the handler so discovery restarts on the handler's
                    // thread rather than on this connect thread.
                    mHandler.post(() -> retryOrFail());
                }
            }
        }.start();
    }

    public void disConnected() {
        mClosed = true;
        stopDiscovery();
        if (bluSocket != null) {
            try {
                bluSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bluSocket = null;
        }
    }
}

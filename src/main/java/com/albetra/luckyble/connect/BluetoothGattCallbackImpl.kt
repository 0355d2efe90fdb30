/*
 * Relays seven Android GATT callback events to the IBleProcessor given at construction, passing
 * the same arguments without change. Events it does not override, such as MTU changes or
 * descriptor reads, fall back to BluetoothGattCallback's empty defaults and are not forwarded.
 */
package com.albetra.luckyble.connect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

/**
 * mDelegate is the only state, so any status checks or ordering happen in the delegate.
 */
class BluetoothGattCallbackImpl(private val mDelegate: IBleProcessor) : BluetoothGattCallback() {

    /**
     * Neither status nor newState is checked here.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        mDelegate.onConnectionStateChange(gatt, status, newState)
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        mDelegate.onServicesDiscovered(gatt, status)
    }

    /**
     * This is the two-argument overload, which carries no value array, so the delegate must read
     * the value from characteristic.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        mDelegate.onCharacteristicChanged(gatt, characteristic)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        mDelegate.onCharacteristicWrite(gatt, characteristic, status)
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        mDelegate.onCharacteristicRead(gatt, characteristic, status)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        mDelegate.onDescriptorWrite(gatt, descriptor, status)
    }

    /**
     * rssi is forwarded even when status reports a failure.
     */
    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        mDelegate.onReadRemoteRssi(gatt, rssi, status)
    }
}

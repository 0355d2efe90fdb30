package com.albetra.luckyble.connect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

/** Stand-in (luckyble library, not served): what one connection does with its GATT callbacks. */
interface IBleProcessor {
    fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int)
    fun onServicesDiscovered(gatt: BluetoothGatt, status: Int)
    fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic)
    fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int)
    fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int)
    fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int)
    fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int)
}

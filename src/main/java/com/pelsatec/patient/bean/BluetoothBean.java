package com.pelsatec.patient.bean;

/**
 * A Bluetooth device type entry (no fields are read).
 */
public class BluetoothBean {
}

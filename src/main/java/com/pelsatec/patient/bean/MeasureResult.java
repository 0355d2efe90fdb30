/*
 * Serializable holder for one measurement result. Blood pressure, oxygen, pulse, perfusion,
 * glucose and temperature readings are kept as strings. checkShrink, checkDiastole and
 * checkHeartRate are ints, and bluetoothName is a string.
 */
package com.pelsatec.patient.bean;

import java.io.Serializable;

/**
 * Implementing Serializable means every field must stay serializable. All fields are String or int
 * now, and adding a field of a non-serializable type would make writing the object throw
 * NotSerializableException.
 */
public class MeasureResult implements Serializable {
    /**
     * The string fields keep whatever text their setter received, with no parsing or range check;
     * null means the value was never set.
     */
    private String bloodPresureHigh;
    private String bloodPresureLow;
    private String bloodPresurePulse;
    private String bloodOxgen;
    private String bloodPulse;
    private String bloodPerfusion;
    private String bloodGlucoseSugar;//血糖
    private String temperatureValue;

    /**
     * The int fields default to 0, which cannot be told apart from a real zero reading.
     */
    private int checkShrink;
    private int checkDiastole;
    private int checkHeartRate;
    private String bluetoothName;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public int getCheckShrink() {
        return checkShrink;
    }

    public void setCheckShrink(int checkShrink) {
        this.checkShrink = checkShrink;
    }

    public int getCheckDiastole() {
        return checkDiastole;
    }

    public void setCheckDiastole(int checkDiastole) {
        this.checkDiastole = checkDiastole;
    }

    public int getCheckHeartRate() {
        return checkHeartRate;
    }

    public void setCheckHeartRate(int checkHeartRate) {
        this.checkHeartRate = checkHeartRate;
    }

    public String getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(String temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public String getBloodPresureHigh() {
        return bloodPresureHigh;
    }

    public void setBloodPresureHigh(String bloodPresureHigh) {
        this.bloodPresureHigh = bloodPresureHigh;
    }

    public String getBloodPresureLow() {
        return bloodPresureLow;
    }

    public void setBloodPresureLow(String bloodPresureLow) {
        this.bloodPresureLow = bloodPresureLow;
    }

    public String getBloodPresurePulse() {
        return bloodPresurePulse;
    }

    public void setBloodPresurePulse(String bloodPresurePulse) {
        this.bloodPresurePulse = bloodPresurePulse;
    }

    public String getBloodOxgen() {
        return bloodOxgen;
    }

    public void setBloodOxgen(String bloodOxgen) {
        this.bloodOxgen = bloodOxgen;
    }

    public String getBloodPulse() {
        return bloodPulse;
    }

    public void setBloodPulse(String bloodPulse) {
        this.bloodPulse = bloodPulse;
    }

    public String getBloodPerfusion() {
        return bloodPerfusion;
    }

    public void setBloodPerfusion(String bloodPerfusion) {
        this.bloodPerfusion = bloodPerfusion;
    }

    public String getBloodGlucoseSugar() {
        return bloodGlucoseSugar;
    }

    public void setBloodGlucoseSugar(String bloodGlucoseSugar) {
        this.bloodGlucoseSugar = bloodGlucoseSugar;
    }
}

package com.pelsatec.ble.bean;

/**
 * One finding of the ECG result grid (asset elec.json); state lists the result codes that mark it.
 */
public class ElecResult {
    private String name;
    private String state;
    private boolean twin;

    public String getName() { return name; }
    public String getState() { return state; }
    public boolean isTwin() { return twin; }
    public void setTwin(boolean twin) { this.twin = twin; }
}

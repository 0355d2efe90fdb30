/*
 * Read-only holder for one remote-check record: check time, hisTime and an int task status.
 */
package com.comm.util.bean;

/**
 * A remote-check record of the patient.
 */
public class RecordCheck {
    private String checkTime;
    private String hisTime;
    private int taskStatus;

    public String getCheckTime() { return checkTime; }
    public String getHisTime() { return hisTime; }
    public int getTaskStatus() { return taskStatus; }
}

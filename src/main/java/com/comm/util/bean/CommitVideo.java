package com.comm.util.bean;

/**
 * The video of a live remote check.
 */
public class CommitVideo {
    private String patientName;
    private String time;
    private String remoteCheckId;

    public String getPatientName() { return patientName; }
    public String getTime() { return time; }
    public String getRemoteCheckId() { return remoteCheckId; }
}

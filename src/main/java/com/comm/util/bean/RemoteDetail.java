package com.comm.util.bean;

/**
 * The report of a finished remote check, with its video.
 */
public class RemoteDetail {
    private String patientName;
    private String videoDuration;
    private String remoteCheckRecord;
    private String videoHlsPath;

    public String getPatientName() { return patientName; }
    public String getVideoDuration() { return videoDuration; }
    public String getRemoteCheckRecord() { return remoteCheckRecord; }
    public String getVideoHlsPath() { return videoHlsPath; }
}

package com.comm.util.bean;

/**
 * The doctor's reply to a day's records.
 */
public class ReplyMapBean {
    private String replyDetail;
    private String doctorName;
    private String createDttm;

    public String getReplyDetail() { return replyDetail; }
    public String getDoctorName() { return doctorName; }
    public String getCreateDttm() { return createDttm; }
}

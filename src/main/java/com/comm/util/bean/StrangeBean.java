/*
 * Read-only holder for one anomaly reminder: creation date, patient name, text, and the message
 * and batch ids.
 */
package com.comm.util.bean;

/**
 * An anomaly reminder from a self-check.
 */
public class StrangeBean {
    private String createDate;
    private String patientName;
    private String content;
    private String messageId;
    private String batchId;

    public String getCreateDate() { return createDate; }
    public String getPatientName() { return patientName; }
    public String getContent() { return content; }
    public String getMessageId() { return messageId; }
    public String getBatchId() { return batchId; }
}

/*
 * Read-only holder for one system message: type, title, content, send time, data-check time and a
 * spare field, all kept as strings.
 */
package com.comm.util.bean;

/**
 * A system message.
 */
public class MsgShow {
    private String type;
    private String title;
    private String content;
    private String sendDttm;
    private String dataCheckDttm;
    private String standbyField;

    public String getType() { return type; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getSendDttm() { return sendDttm; }
    public String getDataCheckDttm() { return dataCheckDttm; }
    public String getStandbyField() { return standbyField; }
}

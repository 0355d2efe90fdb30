/*
 * Pairs a day's header data (doctor, doctor id, date and the day's reply) with an ordered list of
 * MultipleCheck rows ready for display. The constructor sets only the header data. The row list
 * starts empty, and callers fill it through getMultipleCheckList, which returns the live list
 * rather than a copy.
 */
package com.comm.util.bean;

import java.util.LinkedList;

/**
 * A day's records as the result list shows them: section headers and rows, in order.
 */
public class MeasureRxData {
    private String doctorName;
    private String doctorUnionUserId;
    private String dateTime;
    private ReplyMapBean replyMap;
    /**
     * Created with the object, so the getter never returns null, even before any row is added.
     */
    private LinkedList<MultipleCheck> multipleCheckList = new LinkedList<>();

    public MeasureRxData(String doctorName, String doctorUnionUserId, String dateTime, ReplyMapBean replyMap) {
        this.doctorName = doctorName;
        this.doctorUnionUserId = doctorUnionUserId;
        this.dateTime = dateTime;
        this.replyMap = replyMap;
    }

    public String getDoctorName() { return doctorName; }
    public String getDoctorUnionUserId() { return doctorUnionUserId; }
    public String getDateTime() { return dateTime; }
    public ReplyMapBean getReplyMap() { return replyMap; }
    public LinkedList<MultipleCheck> getMultipleCheckList() { return multipleCheckList; }
}

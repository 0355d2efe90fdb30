/*
 * Base class for every measurement row type. It holds the row's time, item id, reply status, and
 * the doctor's reply with the reply time. It is not Parcelable itself. readReply and writeReply
 * let a Parcelable subclass put these six fields into its own parcel.
 */
package com.comm.util.bean;

import android.os.Parcel;

/**
 * What every measurement row carries: its time and the doctor's reply (replyStatus 1 = replied).
 */
public class ReplyDetail {
    private String hisTime;
    private int measureItemId;
    private int replyStatus;
    private String doctorName;
    private String replyDetail;
    private String replyDttm;

    /** For Parcelable subclasses. */
    protected void readReply(Parcel in) {
        // A subclass must call this at the same point in its read that it calls writeReply in its
        // write. Both use the order hisTime, measureItemId, replyStatus, doctorName, replyDetail,
        // replyDttm.
        hisTime = in.readString();
        measureItemId = in.readInt();
        replyStatus = in.readInt();
        doctorName = in.readString();
        replyDetail = in.readString();
        replyDttm = in.readString();
    }

    protected void writeReply(Parcel dest) {
        dest.writeString(hisTime);
        dest.writeInt(measureItemId);
        dest.writeInt(replyStatus);
        dest.writeString(doctorName);
        dest.writeString(replyDetail);
        dest.writeString(replyDttm);
    }

    public String getHisTime() { return hisTime; }
    public int getMeasureItemId() { return measureItemId; }
    public int getReplyStatus() { return replyStatus; }
    public String getDoctorName() { return doctorName; }
    public String getReplyDetail() { return replyDetail; }
    public String getReplyDttm() { return replyDttm; }
}

/*
 * Carries one push message between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. Nothing else keeps the two in
 * step, so a new field must be added to both at the same position.
 */
package com.comm.util.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push (MQTT) message: type 4 = call ("hospitalAlarm", "CloseRemoteCheck"), 5 = play URL.
 */
public class MessageBean implements Parcelable {
    private int type;
    private String functionName;
    private String content;
    private String doctorName;
    private int videoRecordId;
    private String playUrl;

    /**
     * Leaves type and videoRecordId at 0 and every string null.
     */
    public MessageBean() {
    }

    protected MessageBean(Parcel in) {
        type = in.readInt();
        functionName = in.readString();
        content = in.readString();
        doctorName = in.readString();
        videoRecordId = in.readInt();
        playUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(functionName);
        dest.writeString(content);
        dest.writeString(doctorName);
        dest.writeInt(videoRecordId);
        dest.writeString(playUrl);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Parcelable needs this CREATOR to rebuild instances from a parcel. newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    public int getType() { return type; }
    public String getFunctionName() { return functionName; }
    public String getContent() { return content; }
    public String getDoctorName() { return doctorName; }
    public int getVideoRecordId() { return videoRecordId; }
    public String getPlayUrl() { return playUrl; }
}

/*
 * Holds a doctor's default flag, id and name. It can be written to a Parcel and read back from
 * one, for example to pass it between screens in an Intent.
 */
package com.comm.util.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doctor of the patient's team; defaultStatus 1 marks the default one.
 */
public class DoctorDetail implements Parcelable {
    private int defaultStatus;
    private int doctorId;
    private String doctorName;

    public DoctorDetail() {
    }

    /**
     * Reads in the same order that writeToParcel writes: defaultStatus, doctorId, doctorName.
     * Changing one order without the other puts values into the wrong fields.
     */
    protected DoctorDetail(Parcel in) {
        defaultStatus = in.readInt();
        doctorId = in.readInt();
        doctorName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(defaultStatus);
        dest.writeInt(doctorId);
        dest.writeString(doctorName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the static CREATOR that Parcelable requires; it rebuilds a DoctorDetail through the
     * Parcel constructor above.
     */
    public static final Creator<DoctorDetail> CREATOR = new Creator<DoctorDetail>() {
        @Override
        public DoctorDetail createFromParcel(Parcel in) {
            return new DoctorDetail(in);
        }

        @Override
        public DoctorDetail[] newArray(int size) {
            return new DoctorDetail[size];
        }
    };

    public int getDefaultStatus() { return defaultStatus; }
    /**
     * This is the only setter, so the default flag is the one field that can change after
     * construction or unparcelling.
     */
    public void setDefaultStatus(int defaultStatus) { this.defaultStatus = defaultStatus; }
    public int getDoctorId() { return doctorId; }
    public String getDoctorName() { return doctorName; }
}

/*
 * Holds the version name of an offered update and passes it between components as a Parcelable.
 */
package com.comm.util.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new app version on offer.
 */
public class UpdateBean implements Parcelable {
    private String versionName;

    public UpdateBean() {
    }

    protected UpdateBean(Parcel in) {
        // Only versionName is parceled. The one read here matches the one write in writeToParcel.
        versionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean(in);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    public String getVersionName() { return versionName; }
}

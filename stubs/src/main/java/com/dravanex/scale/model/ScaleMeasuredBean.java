package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the QN scale SDK (not served): a measurement with the scale user it belongs to. */
public class ScaleMeasuredBean implements Parcelable {
    private final BleScaleData data;
    private final BleUser user;
    private final int scaleProtocolType;

    public ScaleMeasuredBean(BleScaleData data, BleUser user, int scaleProtocolType) {
        this.data = data;
        this.user = user;
        this.scaleProtocolType = scaleProtocolType;
    }

    public BleScaleData getData() { return data; }
    public BleUser getUser() { return user; }
    public int getScaleProtocolType() { return scaleProtocolType; }

    protected ScaleMeasuredBean(Parcel in) {
        data = (BleScaleData) in.readSerializable();
        user = in.readParcelable(BleUser.class.getClassLoader());
        scaleProtocolType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(data);
        dest.writeParcelable(user, flags);
        dest.writeInt(scaleProtocolType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            return new ScaleMeasuredBean(in);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };
}

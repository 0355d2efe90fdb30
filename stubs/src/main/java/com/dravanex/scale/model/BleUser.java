package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the QN scale SDK (not served): a user as the scale stores it (index 0 = none). */
public class BleUser implements Parcelable {
    private int userIndex;
    private String userId;
    private int height;
    private int gender;
    private int age;

    public BleUser() {
    }

    public int getUserIndex() { return userIndex; }
    public void setUserIndex(int userIndex) { this.userIndex = userIndex; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    /** 1 male, 0 female. */
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }

    protected BleUser(Parcel in) {
        userIndex = in.readInt();
        userId = in.readString();
        height = in.readInt();
        gender = in.readInt();
        age = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeInt(gender);
        dest.writeInt(age);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };
}

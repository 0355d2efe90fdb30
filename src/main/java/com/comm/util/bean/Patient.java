/*
 * Holds one patient's profile, illness and nurse details, and moves it between Android components
 * as a Parcelable. All fields go into the parcel: first the six int fields, then the fifteen
 * string fields. The Parcel constructor reads them back in that same order. Getters exist for
 * every field, but setters only for name, height, birthday, sex and age, so only these can be
 * changed after the object is built.
 */
package com.comm.util.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A patient of the logged-in account, as the server sends it (login bean, patient detail).
 */
public class Patient implements Parcelable {
    private int patientCode;
    private String patientName;
    private String mobile;
    private int height;
    private String birthday;
    private int sex;
    private int age;
    private String sex_;
    private String address;
    private String cardNo;
    private String emergencyContact;
    private String emergencyTelephone;
    private String mainIllness;
    private String mainIllness_;
    private String complication_;
    private String diabeticFootClass;
    private String nurseName;
    private String nurseMobile;
    private int nurseCount;
    private String remoteCheckReceiveName;
    private int remoteReceiveRelation;

    public Patient() {
    }

    protected Patient(Parcel in) {
        // Reads the same ints-first sequence that writeToParcel writes. Swapping two int reads, or
        // two string reads, would silently put values into the wrong fields, because the parcel
        // holds no field names.
        patientCode = in.readInt();
        height = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        nurseCount = in.readInt();
        remoteReceiveRelation = in.readInt();
        patientName = in.readString();
        mobile = in.readString();
        birthday = in.readString();
        sex_ = in.readString();
        address = in.readString();
        cardNo = in.readString();
        emergencyContact = in.readString();
        emergencyTelephone = in.readString();
        mainIllness = in.readString();
        mainIllness_ = in.readString();
        complication_ = in.readString();
        diabeticFootClass = in.readString();
        nurseName = in.readString();
        nurseMobile = in.readString();
        remoteCheckReceiveName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: patientCode, height, sex, age, nurseCount,
        // remoteReceiveRelation, then the strings from patientName through remoteCheckReceiveName.
        // Any new field must be added here and in the Parcel constructor at the same position.
        dest.writeInt(patientCode);
        dest.writeInt(height);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(nurseCount);
        dest.writeInt(remoteReceiveRelation);
        dest.writeString(patientName);
        dest.writeString(mobile);
        dest.writeString(birthday);
        dest.writeString(sex_);
        dest.writeString(address);
        dest.writeString(cardNo);
        dest.writeString(emergencyContact);
        dest.writeString(emergencyTelephone);
        dest.writeString(mainIllness);
        dest.writeString(mainIllness_);
        dest.writeString(complication_);
        dest.writeString(diabeticFootClass);
        dest.writeString(nurseName);
        dest.writeString(nurseMobile);
        dest.writeString(remoteCheckReceiveName);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable needs this CREATOR to rebuild a Patient, including when one travels inside an
     * Intent extra.
     */
    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel in) {
            return new Patient(in);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };

    public int getPatientCode() { return patientCode; }
    public String getPatientName() { return patientName; }
    /**
     * One of the five setters in this class. Fields without a setter can only be changed through
     * the parcel path.
     */
    public void setPatientName(String patientName) { this.patientName = patientName; }
    public String getMobile() { return mobile; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getSex_() { return sex_; }
    public String getAddress() { return address; }
    public String getCardNo() { return cardNo; }
    public String getEmergencyContact() { return emergencyContact; }
    public String getEmergencyTelephone() { return emergencyTelephone; }
    public String getMainIllness() { return mainIllness; }
    public String getMainIllness_() { return mainIllness_; }
    public String getComplication_() { return complication_; }
    public String getDiabeticFootClass() { return diabeticFootClass; }
    public String getNurseName() { return nurseName; }
    public String getNurseMobile() { return nurseMobile; }
    public int getNurseCount() { return nurseCount; }
    public String getRemoteCheckReceiveName() { return remoteCheckReceiveName; }
    public int getRemoteReceiveRelation() { return remoteReceiveRelation; }
}

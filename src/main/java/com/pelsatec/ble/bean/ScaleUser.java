/*
 * Holds the scale user's profile as a mutable object. Fields keep Java defaults (null, 0, 0.0)
 * until they are set, and toString prints every field on one line.
 */
package com.pelsatec.ble.bean;

import java.util.Date;

/**
 * The person on the body-fat scale, as the scale SDK needs it.
 */
public class ScaleUser {
    private String userId;
    private Date birthDay;
    private int height;
    private double clothesWeight;
    /** "male" or "female" */
    private String gender;
    /**
     * These int codes are stored as given, with no range check.
     */
    private int athleteType;
    private int choseShape;
    private int choseGoal;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public Date getBirthDay() { return birthDay; }
    public void setBirthDay(Date birthDay) { this.birthDay = birthDay; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public double getClothesWeight() { return clothesWeight; }
    public void setClothesWeight(double clothesWeight) { this.clothesWeight = clothesWeight; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public int getAthleteType() { return athleteType; }
    public void setAthleteType(int athleteType) { this.athleteType = athleteType; }
    public int getChoseShape() { return choseShape; }
    public void setChoseShape(int choseShape) { this.choseShape = choseShape; }
    public int getChoseGoal() { return choseGoal; }

    @Override
    public String toString() {
        // The date prints through Date.toString in the device's default time zone, and unset
        // references print as null. For example: ScaleUser{userId='7', birthDay=null, height=170,
        // clothesWeight=0.5, gender='male', athleteType=0, choseShape=0, choseGoal=0}.
        return "ScaleUser{userId='" + userId + "', birthDay=" + birthDay + ", height=" + height
                + ", clothesWeight=" + clothesWeight + ", gender='" + gender + "', athleteType=" + athleteType
                + ", choseShape=" + choseShape + ", choseGoal=" + choseGoal + "}";
    }
}

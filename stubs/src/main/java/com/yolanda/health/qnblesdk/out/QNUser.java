package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

import java.util.Calendar;
import java.util.Date;

/** Stand-in for the QN scale SDK (not served): the person being measured. */
public class QNUser {
    String userId;
    int height;
    String gender;
    Date birthday;
    int athleteType;
    UserShape shape;
    UserGoal goal;
    double clothesWeight;

    public String getUserId() { return userId; }
    public int getHeight() { return height; }
    public String getGender() { return gender; }
    public Date getBirthday() { return birthday; }

    public QNUser fromBleUser(BleUser user) {
        userId = user.getUserId();
        height = user.getHeight();
        gender = user.getGender() == 1 ? "male" : "female";
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -user.getAge());
        birthday = born.getTime();
        return this;
    }

    BleUser toBleUser() {
        BleUser user = new BleUser();
        user.setUserId(userId);
        user.setHeight(height);
        user.setGender("male".equals(gender) ? 1 : 0);
        user.setAge(age());
        return user;
    }

    int age() {
        if (birthday == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}

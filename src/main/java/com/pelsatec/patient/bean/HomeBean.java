/*
 * Data holder for a home screen summary. It holds the latest blood glucose and blood pressure
 * readings as nested beans, counts of checks and plans, the newest plan time, and a list of
 * ChatDataBean entries, and it extends BaseCount. The fields have plain getters and setters,
 * except newestPlanTime, which has only a getter. The two nested classes are plain holders with an
 * int checkDate, a long checkTime, patientCode and serialId, plus their own reading values.
 */
package com.pelsatec.patient.bean;

import com.comm.util.bean.BaseCount;
import com.comm.util.bean.ChatDataBean;

import java.util.List;

public class HomeBean extends BaseCount {
    /**
     * Null until set, and the getter returns whatever reference was stored.
     */
    private BloodGlucoseDataBean bloodGlucoseData;
    private BloodPressureDataBean bloodPressureData;
    private int checkCount;
    private int newesPlanCount;
    /**
     * There is no setter, so no method in this class can change it; it stays null unless the field
     * is written some other way.
     */
    private String newestPlanTime;
    private int planCount;
    /**
     * Stored and returned by reference, so edits made through getChatData change this bean's list.
     */
    private List<ChatDataBean> chatData;

    public String getNewestPlanTime() {
        return newestPlanTime;
    }

    public BloodGlucoseDataBean getBloodGlucoseData() {
        return bloodGlucoseData;
    }

    public void setBloodGlucoseData(BloodGlucoseDataBean bloodGlucoseData) {
        this.bloodGlucoseData = bloodGlucoseData;
    }

    public BloodPressureDataBean getBloodPressureData() {
        return bloodPressureData;
    }

    public void setBloodPressureData(BloodPressureDataBean bloodPressureData) {
        this.bloodPressureData = bloodPressureData;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public int getNewesPlanCount() {
        return newesPlanCount;
    }

    public void setNewesPlanCount(int newesPlanCount) {
        this.newesPlanCount = newesPlanCount;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public List<ChatDataBean> getChatData() {
        return chatData;
    }

    public void setChatData(List<ChatDataBean> chatData) {
        this.chatData = chatData;
    }

    /**
     * One glucose reading. The date is kept as an int and the time as a separate long, so code
     * that needs both must read both fields.
     */
    public static class BloodGlucoseDataBean {
        private int checkDate;
        private long checkTime;
        /**
         * The only floating-point reading in this file, so glucose values can keep decimals.
         */
        private double dataValue;
        /**
         * Free text with no check on its contents; null until set.
         */
        private String mealStatus;
        private int patientCode;
        private int serialId;

        public int getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(int checkDate) {
            this.checkDate = checkDate;
        }

        public long getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(long checkTime) {
            this.checkTime = checkTime;
        }

        public double getDataValue() {
            return dataValue;
        }

        public void setDataValue(double dataValue) {
            this.dataValue = dataValue;
        }

        public String getMealStatus() {
            return mealStatus;
        }

        public void setMealStatus(String mealStatus) {
            this.mealStatus = mealStatus;
        }

        public int getPatientCode() {
            return patientCode;
        }

        public void setPatientCode(int patientCode) {
            this.patientCode = patientCode;
        }

        public int getSerialId() {
            return serialId;
        }

        public void setSerialId(int serialId) {
            this.serialId = serialId;
        }
    }

    /**
     * One blood pressure reading with high, low and jumpValue, all held as ints.
     */
    public static class BloodPressureDataBean {
        private int checkDate;
        private long checkTime;
        private int jumpValue;
        private int patientCode;
        /**
         * As an int it holds whole numbers only; a fractional value would have to be rounded
         * before it is stored.
         */
        private int pressureHighValue;
        private int pressureLowValue;
        /**
         * Kept as an int like serialId in the glucose bean, with no link between the two beans in
         * this class.
         */
        private int serialId;

        public int getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(int checkDate) {
            this.checkDate = checkDate;
        }

        public long getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(long checkTime) {
            this.checkTime = checkTime;
        }

        public int getJumpValue() {
            return jumpValue;
        }

        public void setJumpValue(int jumpValue) {
            this.jumpValue = jumpValue;
        }

        public int getPatientCode() {
            return patientCode;
        }

        public void setPatientCode(int patientCode) {
            this.patientCode = patientCode;
        }

        public int getPressureHighValue() {
            return pressureHighValue;
        }

        public void setPressureHighValue(int pressureHighValue) {
            this.pressureHighValue = pressureHighValue;
        }

        public int getPressureLowValue() {
            return pressureLowValue;
        }

        public void setPressureLowValue(int pressureLowValue) {
            this.pressureLowValue = pressureLowValue;
        }

        public int getSerialId() {
            return serialId;
        }

        public void setSerialId(int serialId) {
            this.serialId = serialId;
        }
    }
}

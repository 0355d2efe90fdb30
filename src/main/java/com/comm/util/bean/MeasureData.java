/*
 * Holds one day's measurement records for a patient: the day, the doctor's name and id, the
 * doctor's reply for the whole day, and six lists, one per record kind. Each nested record class
 * extends ReplyDetail, so every row carries its own time and per-row reply next to its values.
 * Only getters are shown, so within this code the data is only read. MeasureRxData keeps the same
 * four day-level fields beside an ordered row list.
 */
package com.comm.util.bean;

import java.util.List;

/**
 * One day's measurement records of a patient, one list per kind, with the day, the doctor in
 * charge and the doctor's reply for that day.
 */
public class MeasureData {
    private String dateTime;
    private String doctorName;
    private String doctorUnionUserId;
    /**
     * The reply for the whole day, kept apart from the per-row reply that each record inherits
     * from ReplyDetail.
     */
    private ReplyMapBean replyMap;
    /**
     * The getters below return these list objects themselves rather than copies, so a change made
     * through a getter's result shows up in this object.
     */
    private List<TemperatureDataListBean> temperatureDataList;
    private List<BloodOxygenDataListBean> bloodOxygenDataList;
    private List<BloodPressureDataListBean> bloodPressureDataList;
    private List<BloodGlucoseDataListBean> bloodGlucoseDataList;
    private List<FootFeelingDataListBean> footFeelingDataList;
    private List<BloodPhotoDataListBean> bloodPhotoDataList;

    public String getDateTime() { return dateTime; }
    public String getDoctorName() { return doctorName; }
    public String getDoctorUnionUserId() { return doctorUnionUserId; }
    public ReplyMapBean getReplyMap() { return replyMap; }
    public List<TemperatureDataListBean> getTemperatureDataList() { return temperatureDataList; }
    public List<BloodOxygenDataListBean> getBloodOxygenDataList() { return bloodOxygenDataList; }
    public List<BloodPressureDataListBean> getBloodPressureDataList() { return bloodPressureDataList; }
    public List<BloodGlucoseDataListBean> getBloodGlucoseDataList() { return bloodGlucoseDataList; }
    public List<FootFeelingDataListBean> getFootFeelingDataList() { return footFeelingDataList; }
    public List<BloodPhotoDataListBean> getBloodPhotoDataList() { return bloodPhotoDataList; }

    /**
     * Four temperature readings, one each for forehead, torso, left foot and right foot, kept as
     * doubles so fractional readings are preserved.
     */
    public static class TemperatureDataListBean extends ReplyDetail {
        private double temperatureForehead;
        private double temperatureTorso;
        private double temperatureLeftFoot;
        private double temperatureRightFoot;

        public double getTemperatureForehead() { return temperatureForehead; }
        public double getTemperatureTorso() { return temperatureTorso; }
        public double getTemperatureLeftFoot() { return temperatureLeftFoot; }
        public double getTemperatureRightFoot() { return temperatureRightFoot; }
    }

    public static class BloodOxygenDataListBean extends ReplyDetail {
        private int saturation;
        private int pulseRate;
        /**
         * Kept as a String, unlike the two int values beside it, so a caller gets text and must
         * parse it before doing arithmetic with it.
         */
        private String perfusionIndex;

        public int getSaturation() { return saturation; }
        public int getPulseRate() { return pulseRate; }
        public String getPerfusionIndex() { return perfusionIndex; }
    }

    public static class BloodPressureDataListBean extends ReplyDetail {
        private int pressureHighValue;
        private int pressureLowValue;
        private int jumpValue;

        public int getPressureHighValue() { return pressureHighValue; }
        public int getPressureLowValue() { return pressureLowValue; }
        public int getJumpValue() { return jumpValue; }
    }

    /**
     * The reading is a double, and the meal state is a string code rather than an enum.
     */
    public static class BloodGlucoseDataListBean extends ReplyDetail {
        /** "BLOOD_GLUCOSE_AM" = before a meal. */
        private String mealStatus;
        private double dataValue;

        public String getMealStatus() { return mealStatus; }
        public double getDataValue() { return dataValue; }
    }

    /**
     * Four picture strings, one for each side of each foot. The right-sole field and its getter
     * share the spelling picureRightSole, and both must be renamed together.
     */
    public static class BloodPhotoDataListBean extends ReplyDetail {
        private String pictureLeftInstep;
        private String pictureLeftSole;
        private String pictureRightInstep;
        private String picureRightSole;

        public String getPictureLeftInstep() { return pictureLeftInstep; }
        public String getPictureLeftSole() { return pictureLeftSole; }
        public String getPictureRightInstep() { return pictureRightInstep; }
        public String getPicureRightSole() { return picureRightSole; }
    }
}

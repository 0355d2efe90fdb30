/*
 * Holds one member's dispose record as plain fields: identifiers and codes, branch, doctors,
 * contact details, recipe, status and times, plus four lists of timed readings held in inner
 * classes. There is no logic or validation. Each getter returns its field as stored, and each
 * setter overwrites it, so an unset String or List reads as null and an unset int as 0.
 * checkDoctor, disposeTime, age, sex, sex_ and the four reading lists have getters but no setters
 * in this class, so these methods alone cannot fill them.
 */
package com.comm.dpco.bean;

import java.util.List;

/**
 * 会员处置记录
 */
public class MemberRecord {

    private String branchName;
    private int branchNo;
    private String checkDoctor;
    private String checkRecord;
    private String contactPerson;
    private String contactPhone;
    /**
     * disposeRecordId, memberCode, patientCode and branchNo are ints, so an absent value reads as
     * 0, not null, and a caller cannot tell 0 from unset.
     */
    private int disposeRecordId;
    private String disposeTime;
    private int memberCode;
    private String operationDoctor;
    /**
     * parentCode is a String, while memberCode and patientCode are ints; the class does not link
     * or check them against each other.
     */
    private String parentCode;
    private int patientCode;
    private String patientName;
    private String photoArchive;
    /**
     * cardNo and pCardNo are separate fields with their own accessors, so setting one leaves the
     * other unchanged.
     */
    private String cardNo;
    private String pCardNo;
    private String recipe;
    private int status;
    private String recordPatientName;
    private String requestNo;
    private String boxId;
    private String age;
    /**
     * sex is an int and sex_ is a String; nothing here converts between them, so the two can
     * disagree.
     */
    private int sex;
    private String sex_;
    // 血氧
    private List<BloodOxygenData> BloodOxygenData;
    // 体温
    private List<BloodTemperatureData> BloodTemperatureData;
    // 血压
    private List<BloodPressureData> BloodPressureData;
    // 血糖
    private List<BloodGluCoseData> BloodGluCoseData;
    /**
     * Unlike disposeTime, startTime has both a getter and a setter; both times are plain Strings
     * that are never parsed or compared here.
     */
    private String startTime;

    public String getCheckDoctor() {
        return checkDoctor;
    }

    public String getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getSex_() {
        return sex_;
    }

    /**
     * Returns the stored list itself, not a copy: changes a caller makes show up in this record,
     * and the result is null if the field was never assigned. The MemberRecord. prefix names the
     * nested type; it does not clash with the field of the same name because Java keeps type names
     * and field names apart.
     */
    public List<MemberRecord.BloodOxygenData> getBloodOxygenData() {
        return BloodOxygenData;
    }

    public List<MemberRecord.BloodTemperatureData> getBloodTemperatureData() {
        return BloodTemperatureData;
    }

    public List<MemberRecord.BloodPressureData> getBloodPressureData() {
        return BloodPressureData;
    }

    public List<MemberRecord.BloodGluCoseData> getBloodGluCoseData() {
        return BloodGluCoseData;
    }

    public String getDisposeTime() {
        return disposeTime;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getBranchName() {
        return branchName;
    }

    public int getBranchNo() {
        return branchNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCheckRecord() {
        return checkRecord;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public int getDisposeRecordId() {
        return disposeRecordId;
    }

    public int getMemberCode() {
        return memberCode;
    }

    public String getOperationDoctor() {
        return operationDoctor;
    }

    public String getpCardNo() {
        return pCardNo;
    }

    public String getParentCode() {
        return parentCode;
    }

    public int getPatientCode() {
        return patientCode;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPhotoArchive() {
        return photoArchive;
    }

    public String getRecipe() {
        return recipe;
    }

    public String getRecordPatientName() {
        return recordPatientName;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public int getStatus() {
        return status;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setBranchNo(int branchNo) {
        this.branchNo = branchNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCheckRecord(String checkRecord) {
        this.checkRecord = checkRecord;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDisposeRecordId(int disposeRecordId) {
        this.disposeRecordId = disposeRecordId;
    }

    public void setMemberCode(int memberCode) {
        this.memberCode = memberCode;
    }

    public void setOperationDoctor(String operationDoctor) {
        this.operationDoctor = operationDoctor;
    }

    public void setpCardNo(String pCardNo) {
        this.pCardNo = pCardNo;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setPatientCode(int patientCode) {
        this.patientCode = patientCode;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPhotoArchive(String photoArchive) {
        this.photoArchive = photoArchive;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }

    /**
     * Writes recordPatientName only; patientName is a different field with its own setter.
     */
    public void setrecordPatientName(String recordPatientName) {
        this.recordPatientName = recordPatientName;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    /**
     * Accepts any int; no range is checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    // 血氧
    public class BloodOxygenData {
        /**
         * This is an inner (non-static) class, so creating one needs an enclosing MemberRecord
         * instance; its fields have getters only.
         */
        private String checkTime;
        private int saturation;
        private int pulseRate;
        /**
         * perfusionIndex is a String, while saturation and pulseRate are ints, so a caller must
         * parse it to use it as a number.
         */
        private String perfusionIndex;

        public String getCheckTime() {
            return checkTime;
        }

        public int getSaturation() {
            return saturation;
        }

        public int getPulseRate() {
            return pulseRate;
        }

        public String getPerfusionIndex() {
            return perfusionIndex;
        }
    }

    // 体温
    public class BloodTemperatureData {
        private String checkTime;
        /**
         * All four temperatures are Strings with no parsing here; each is read on its own, and
         * checkTime marks when the reading was taken.
         */
        private String temperatureForehead;
        private String temperatureTorso;
        private String temperatureLeftFoot;
        private String temperatureRightFoot;

        public String getCheckTime() {
            return checkTime;
        }

        public String getTemperatureForehead() {
            return temperatureForehead;
        }

        public String getTemperatureTorso() {
            return temperatureTorso;
        }

        public String getTemperatureLeftFoot() {
            return temperatureLeftFoot;
        }

        public String getTemperatureRightFoot() {
            return temperatureRightFoot;
        }
    }

    // 血压
    public class BloodPressureData {
        private String checkTime;
        /**
         * The pressure values are plain ints that default to 0; nothing checks that
         * pressureHighValue is above pressureLowValue.
         */
        private int pressureHighValue;
        private int pressureLowValue;
        private int jumpValue;

        public String getCheckTime() {
            return checkTime;
        }

        public int getPressureHighValue() {
            return pressureHighValue;
        }

        public int getPressureLowValue() {
            return pressureLowValue;
        }

        public int getJumpValue() {
            return jumpValue;
        }
    }

    // 血糖
    public class BloodGluCoseData {
        private String checkTime;
        /**
         * dataValue is a double, the only fractional reading among the four types; unset, it reads
         * 0.0.
         */
        private double dataValue;

        public String getCheckTime() {
            return checkTime;
        }

        public double getDataValue() {
            return dataValue;
        }
    }

}

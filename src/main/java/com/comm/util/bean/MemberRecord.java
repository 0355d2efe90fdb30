/*
 * Data holder for one member record: identifiers, names, branch, doctor, contact and time strings,
 * int codes, and four lists of timed readings whose element types are inner classes. Most
 * top-level fields have a getter and a setter; checkDoctor, disposeTime, age, sex, sex_ and the
 * four lists have getters only, and nothing in the class assigns them, so they stay null or 0
 * unless written directly into the fields. The reading classes likewise expose getters without any
 * setters.
 */
package com.comm.util.bean;

import java.util.List;

public class MemberRecord {
    private String boxId;
    private String branchName;
    /**
     * int fields default to 0, so an unset branchNo, status or code looks the same as a real 0.
     */
    private int branchNo;
    private String cardNo;
    private String checkDoctor;
    private String checkRecord;
    private String contactPerson;
    private String contactPhone;
    private int disposeRecordId;
    /**
     * Times are kept as raw strings; no parsing or format check happens here.
     */
    private String disposeTime;
    private int memberCode;
    private String operationDoctor;
    private String pCardNo;
    private String recipe;
    private String recordPatientName;
    private String startTime;

    private String parentCode;
    private String photoArchive;
    private int patientCode;
    private String patientName;
    private int status;
    private String requestNo;
    /**
     * age is a String rather than a number, and sex (int) and sex_ (String) are stored separately;
     * nothing here keeps the two in step.
     */
    private String age;
    private int sex;
    private String sex_;



    /**
     * Each list field shares its name with its element type: inside this class a bare
     * BloodOxygenData in expression position means the field, and in type position the inner
     * class.
     */
    private List<BloodOxygenData> BloodOxygenData;
    private List<BloodTemperatureData> BloodTemperatureData;
    private List<BloodPressureData> BloodPressureData;
    private List<BloodGluCoseData> BloodGluCoseData;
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
     * Returns the stored list itself, not a copy, so a caller's changes show up in this record;
     * null if never set.
     */
    public List<BloodOxygenData> getBloodOxygenData() {
        return BloodOxygenData;
    }

    public List<BloodTemperatureData> getBloodTemperatureData() {
        return BloodTemperatureData;
    }

    public List<BloodPressureData> getBloodPressureData() {
        return BloodPressureData;
    }

    public List<BloodGluCoseData> getBloodGluCoseData() {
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

    /**
     * Setters store values unchanged, with no null or range checks.
     */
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
     * Spelled with a lowercase r, unlike getRecordPatientName, so callers and any name-based
     * lookup must use this exact form.
     */
    public void setrecordPatientName(String recordPatientName) {
        this.recordPatientName = recordPatientName;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    /**
     * Non-static inner class, so creating one needs an enclosing MemberRecord (record.new
     * BloodOxygenData()); saturation and pulseRate are ints while perfusionIndex stays text.
     */
    public class BloodOxygenData {

        private String checkTime;
        private String perfusionIndex;
        private int pulseRate;
        private int saturation;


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

    public class BloodTemperatureData {

        /**
         * All four temperature sites are strings, so any numeric comparison needs the caller to
         * parse them first.
         */
        private String checkTime;
        private String temperatureForehead;
        private String temperatureLeftFoot;
        private String temperatureRightFoot;
        private String temperatureTorso;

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


    public class BloodPressureData {

        private String checkTime;
        /**
         * jumpValue is an int stored beside the high and low pressures; this class returns all
         * three unchanged.
         */
        private int jumpValue;
        private int pressureHighValue;
        private int pressureLowValue;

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


    public class BloodGluCoseData {

        private String checkTime;
        /**
         * dataValue is the only double among the readings, so it can carry a fractional part,
         * unlike the int pressure and oxygen fields.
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

/*
 * Holds one date-time string and four independent lists of plan entries, each entry being a nested
 * PlanBean that carries measurement-item details, identifiers and times. The outer bean stores and
 * returns the four lists as they are, so it only groups them. dateTime can only be read here,
 * because the class has no setter for it.
 */
package com.pelsatec.patient.bean;

import java.util.List;

public class PlanListBean {
    /**
     * No setter exists for this field, so on a newly constructed bean getDateTime returns null.
     */
    private String dateTime;

    /**
     * All four lists start as null. Each getter returns the stored list itself, so changes made
     * through a returned list show up in this bean.
     */
    private List<PlanBean> elevenPlanList;
    private List<PlanBean> fourteenPlanList;
    private List<PlanBean> sevenPlanList;
    private List<PlanBean> seventeenPlanList;

    public String getDateTime() {
        return dateTime;
    }

    public List<PlanBean> getElevenPlanList() {
        return elevenPlanList;
    }

    public void setElevenPlanList(List<PlanBean> elevenPlanList) {
        this.elevenPlanList = elevenPlanList;
    }

    public List<PlanBean> getFourteenPlanList() {
        return fourteenPlanList;
    }

    public void setFourteenPlanList(List<PlanBean> fourteenPlanList) {
        this.fourteenPlanList = fourteenPlanList;
    }

    public List<PlanBean> getSevenPlanList() {
        return sevenPlanList;
    }

    public void setSevenPlanList(List<PlanBean> sevenPlanList) {
        this.sevenPlanList = sevenPlanList;
    }

    public List<PlanBean> getSeventeenPlanList() {
        return seventeenPlanList;
    }

    public void setSeventeenPlanList(List<PlanBean> seventeenPlanList) {
        this.seventeenPlanList = seventeenPlanList;
    }

    /**
     * Static nested so it can be created without a PlanListBean instance. T only types the data
     * field, and the outer lists use PlanBean raw, so getData on their elements yields Object.
     */
    public static class PlanBean<T> {
        private int count;
        private T data;
        private int adviceId;
        private String measureItemCode;
        private int measureItemId;
        private String measureItemName;
        private int measureStatus;
        private int patientCode;
        /**
         * The identifier and both time fields here are long, while the other identifiers are int,
         * so values above the int range fit only in these.
         */
        private long planId;
        private long planTime;
        private int status;
        private long updateTime;

        /**
         * Every accessor in this class reads or writes its field directly, with no checks. Null
         * strings and negative or zero numbers are stored unchanged.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public int getAdviceId() {
            return adviceId;
        }

        public void setAdviceId(int adviceId) {
            this.adviceId = adviceId;
        }

        public String getMeasureItemCode() {
            return measureItemCode;
        }

        public void setMeasureItemCode(String measureItemCode) {
            this.measureItemCode = measureItemCode;
        }

        public int getMeasureItemId() {
            return measureItemId;
        }

        public void setMeasureItemId(int measureItemId) {
            this.measureItemId = measureItemId;
        }

        public String getMeasureItemName() {
            return measureItemName;
        }

        public void setMeasureItemName(String measureItemName) {
            this.measureItemName = measureItemName;
        }

        public int getMeasureStatus() {
            return measureStatus;
        }

        public void setMeasureStatus(int measureStatus) {
            this.measureStatus = measureStatus;
        }

        public int getPatientCode() {
            return patientCode;
        }

        public void setPatientCode(int patientCode) {
            this.patientCode = patientCode;
        }

        public long getPlanId() {
            return planId;
        }

        public void setPlanId(long planId) {
            this.planId = planId;
        }

        public long getPlanTime() {
            return planTime;
        }

        public void setPlanTime(long planTime) {
            this.planTime = planTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}

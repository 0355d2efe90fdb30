/*
 * Data holder for one plan entry. It holds advice, measure item and patient identifiers,
 * measureStatus and status values, a sort order, and the planTime and updateTime strings.
 */
package com.pelsatec.patient.bean;

public class PlanBean {
    private int adviceId;
    private String measureItemCode;
    private int measureItemId;
    private String measureItemName;
    private int measureStatus;
    private int patientCode;
    /**
     * planId is a long while the other identifiers are ints, so it can hold values beyond int
     * range.
     */
    private long planId;
    private String planTime;//计划时间
    private int sort;
    private int status;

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

    /**
     * planTime has only a getter, so no method here can set it; it stays null unless the field is
     * written some other way.
     */
    public String getPlanTime() {
        return planTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Like planTime, this has a getter but no setter, and its field is declared after the methods.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    private String updateTime;
}

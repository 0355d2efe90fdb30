/*
 * Holds one health-plan advice with getters only, so its fields cannot be changed through the
 * class's own methods.
 */
package com.comm.util.bean;

/**
 * One advice of a health plan: adviceType 1 drug, 2 self-check, 3 remote check.
 */
public class ArchHealPlan {
    private int adviceId;
    /**
     * Holds codes 1 to 3 as listed in the class comment; the class itself does not check the
     * value.
     */
    private int adviceType;
    private String adviceTarget;
    private int timeUnit;
    private int amount;
    private String timing;
    private String time;
    private int weeksSeveral;
    private String startDate;
    private String endDate;

    public int getAdviceId() { return adviceId; }
    public int getAdviceType() { return adviceType; }
    public String getAdviceTarget() { return adviceTarget; }
    public int getTimeUnit() { return timeUnit; }
    public int getAmount() { return amount; }
    public String getTiming() { return timing; }
    public String getTime() { return time; }
    public int getWeeksSeveral() { return weeksSeveral; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
}

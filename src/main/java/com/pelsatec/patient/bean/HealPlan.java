/*
 * Data holder for a health plan: a date string with a list of PlanListBeanX groups. Each group
 * carries a count, a dttm string and its own list of PlanBean items.
 */
package com.pelsatec.patient.bean;

import java.util.List;

public class HealPlan {

    private String date;
    private List<PlanListBeanX> planList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<PlanListBeanX> getPlanList() {
        return planList;
    }

    public void setPlanList(List<PlanListBeanX> planList) {
        this.planList = planList;
    }

    /**
     * A nested group. Its planList holds PlanBean items, while the outer planList holds these
     * groups.
     */
    public static class PlanListBeanX {
        /**
         * Stored as given and never checked against the size of planList.
         */
        private int count;
        private String dttm;
        private List<PlanBean> planList;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDttm() {
            return dttm;
        }

        public void setDttm(String dttm) {
            this.dttm = dttm;
        }

        public List<PlanBean> getPlanList() {
            return planList;
        }

        public void setPlanList(List<PlanBean> planList) {
            this.planList = planList;
        }
    }
}

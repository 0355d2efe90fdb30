/*
 * Section entry for a sectioned list, built through SectionEntity either as a header with a title
 * or as a row wrapping one PlanBean. It also carries an extra count and a dttm string.
 */
package com.pelsatec.patient.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MineHealth extends SectionEntity<PlanBean> {
    private int count;

    public MineHealth(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MineHealth(PlanBean t) {
        super(t);
    }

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

    private String dttm;
}

/*
 * Models one row of a multi-type list, so the adapter can choose a layout from getItemType. Rows
 * can be built only through the two factories. header(code) makes a header row with no record, and
 * row(code, data) makes a record row whose item type and header code are both the section code.
 * The typed getters test the class of the stored record, not the code, so each one returns the
 * record only when its class matches.
 */
package com.comm.util.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the result list: a section header (type HEADER, whichHeader() = the section's code)
 * or a record of the section's kind (type = that code, the record in the matching getter; the
 * other getters give null).
 */
public class MultipleCheck implements MultiItemEntity {
    /**
     * Must differ from every section code, because getItemType returns either this value or a
     * section code. Here 99 differs from all six.
     */
    public static final int HEADER = 99;
    public static final int TEMPERATURE = 17;
    public static final int OXYGEN = 34;
    public static final int PRESSURE = 51;
    public static final int GLUCOSE = 68;
    public static final int FOOT_FEELING = 119;
    public static final int FOOT_PHOTO = 136;

    private final int itemType;
    private final int header;
    /**
     * Null for header rows, so every typed getter returns null on a header.
     */
    private final ReplyDetail data;

    private MultipleCheck(int itemType, int header, ReplyDetail data) {
        this.itemType = itemType;
        this.header = header;
        this.data = data;
    }

    /**
     * For example, header(OXYGEN) gives getItemType 99, whichHeader 34 and null from every typed
     * getter.
     */
    public static MultipleCheck header(int code) {
        return new MultipleCheck(HEADER, code, null);
    }

    public static MultipleCheck row(int code, ReplyDetail data) {
        return new MultipleCheck(code, code, data);
    }

    @Override
    public int getItemType() { return itemType; }

    public int whichHeader() { return header; }

    /**
     * row(TEMPERATURE, tempBean) returns tempBean here. row(TEMPERATURE, oxygenBean) returns null
     * here even though the item type is 17, because only the class decides.
     */
    public MeasureData.TemperatureDataListBean getTemperatureData() {
        return data instanceof MeasureData.TemperatureDataListBean ? (MeasureData.TemperatureDataListBean) data : null;
    }

    public MeasureData.BloodOxygenDataListBean getBloodOxygenData() {
        return data instanceof MeasureData.BloodOxygenDataListBean ? (MeasureData.BloodOxygenDataListBean) data : null;
    }

    public MeasureData.BloodPressureDataListBean getBloodPressureData() {
        return data instanceof MeasureData.BloodPressureDataListBean ? (MeasureData.BloodPressureDataListBean) data : null;
    }

    public MeasureData.BloodGlucoseDataListBean getBloodGlucoseData() {
        return data instanceof MeasureData.BloodGlucoseDataListBean ? (MeasureData.BloodGlucoseDataListBean) data : null;
    }

    public FootFeelingDataListBean getFootFeelingData() {
        return data instanceof FootFeelingDataListBean ? (FootFeelingDataListBean) data : null;
    }

    public MeasureData.BloodPhotoDataListBean getBloodPhotoData() {
        return data instanceof MeasureData.BloodPhotoDataListBean ? (MeasureData.BloodPhotoDataListBean) data : null;
    }
}

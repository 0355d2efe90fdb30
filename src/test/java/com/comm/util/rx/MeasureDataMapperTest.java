/*
 * Parses a canned measurement response with Gson and runs it through MeasureDataMapper, which
 * turns each kind of record list into one list of MultipleCheck items. The test reads that list as
 * a sequence of item types to check which sections appear and in what order. It then checks that
 * row payloads and the top-level date, doctor and reply fields are carried over.
 */
package com.comm.util.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.comm.util.bean.BaseCount;
import com.comm.util.bean.MeasureData;
import com.comm.util.bean.MeasureRxData;
import com.comm.util.bean.MultipleCheck;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MeasureDataMapperTest {

    @Test
    public void eachKindWithRecordsGetsAHeaderThenItsRows() {
        // The response holds two temperature records, one glucose record, none for oxygen and one
        // foot-feeling record; the second temperature record has no forehead value yet still
        // counts as a row.
        String json = "{\"meta\":{\"statusCode\":0},\"data\":{\"dateTime\":\"20240105\",\"doctorName\":\"Dr A\","
                + "\"replyMap\":{\"replyDetail\":\"ok\"},"
                + "\"bloodGlucoseDataList\":[{\"hisTime\":\"08:00\",\"dataValue\":5.6,\"mealStatus\":\"BLOOD_GLUCOSE_AM\"}],"
                + "\"bloodOxygenDataList\":[],"
                + "\"temperatureDataList\":[{\"hisTime\":\"07:00\",\"temperatureForehead\":36.5},{\"hisTime\":\"19:00\"}],"
                + "\"footFeelingDataList\":[{\"hisTime\":\"09:00\",\"footFeelingLeft1\":\"Slip\",\"replyStatus\":1}]}}";
        BaseCount<MeasureData> response = new Gson().fromJson(json, new TypeToken<BaseCount<MeasureData>>() {
        }.getType());

        MeasureRxData rx = MeasureDataMapper.getInstance().apply(response);

        List<Integer> types = new ArrayList<>();
        for (MultipleCheck check : rx.getMultipleCheckList()) {
            // Header items carry item type 99 and name their section through whichHeader; negating
            // that code keeps headers apart from row types in one integer list.
            types.add(check.getItemType() == 99 ? -check.whichHeader() : check.getItemType());
        }
        // headers are written as -code: temperature, glucose, foot feeling; no oxygen section
        assertEquals(List.of(-17, 17, 17, -68, 68, -119, 119), types);
        // Index 1 is the first temperature row after its header, index 4 is the glucose row after
        // the header at 3, and index 6 is the only foot-feeling row.
        assertEquals(36.5, rx.getMultipleCheckList().get(1).getTemperatureData().getTemperatureForehead(), 0);
        assertEquals(5.6, rx.getMultipleCheckList().get(4).getBloodGlucoseData().getDataValue(), 0);
        assertEquals("Slip", rx.getMultipleCheckList().get(6).getFootFeelingData().getFootFeelingLeft1());
        assertEquals(1, rx.getMultipleCheckList().get(6).getFootFeelingData().getReplyStatus());
        assertNull(rx.getMultipleCheckList().get(6).getBloodPhotoData());
        assertEquals("20240105", rx.getDateTime());
        assertEquals("Dr A", rx.getDoctorName());
        assertEquals("ok", rx.getReplyMap().getReplyDetail());
    }
}

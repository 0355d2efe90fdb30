package com.comm.util.rx;

import com.comm.util.bean.BaseCount;
import com.comm.util.bean.MeasureData;
import com.comm.util.bean.MeasureRxData;
import com.comm.util.bean.MultipleCheck;
import com.comm.util.bean.ReplyDetail;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns a day's records into the rows of the result list: for each kind that has records, a
 * header row and then one row per record, in the order temperature, oxygen, pressure, glucose,
 * foot feeling, foot photo.
 */
public class MeasureDataMapper implements Function<BaseCount<MeasureData>, MeasureRxData> {
    private static final MeasureDataMapper INSTANCE = new MeasureDataMapper();

    public static MeasureDataMapper getInstance() {
        return INSTANCE;
    }

    @Override
    public MeasureRxData apply(BaseCount<MeasureData> response) {
        MeasureData data = response.getData();
        if (data == null) {
            return new MeasureRxData(null, null, null, null);
        }
        MeasureRxData rx = new MeasureRxData(data.getDoctorName(), data.getDoctorUnionUserId(),
                data.getDateTime(), data.getReplyMap());
        add(rx, MultipleCheck.TEMPERATURE, data.getTemperatureDataList());
        add(rx, MultipleCheck.OXYGEN, data.getBloodOxygenDataList());
        add(rx, MultipleCheck.PRESSURE, data.getBloodPressureDataList());
        add(rx, MultipleCheck.GLUCOSE, data.getBloodGlucoseDataList());
        add(rx, MultipleCheck.FOOT_FEELING, data.getFootFeelingDataList());
        add(rx, MultipleCheck.FOOT_PHOTO, data.getBloodPhotoDataList());
        return rx;
    }

    private static void add(MeasureRxData rx, int code, List<? extends ReplyDetail> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        rx.getMultipleCheckList().add(MultipleCheck.header(code));
        for (ReplyDetail row : rows) {
            rx.getMultipleCheckList().add(MultipleCheck.row(code, row));
        }
    }
}

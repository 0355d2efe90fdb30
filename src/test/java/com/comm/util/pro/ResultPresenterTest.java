/*
 * Checks ResultPresenter against a BackendServer after StandInSession has logged in and inserted
 * measurements. The first test queries one day with measureDataSearch. It expects rows grouped by
 * kind, each group led by a header row, plus the doctor's name, id and reply for that day. The
 * second test first sends insertReply under the patient session, which the server refuses, then
 * under a doctor session swapped into preferences. It then reads the day back to find the reply on
 * the measurement's own row. DayView keeps the last day and reply results for the waits to poll.
 */
package com.comm.util.pro;

import static org.junit.Assert.assertEquals;

import android.util.ArrayMap;

import com.android.util.AppUtil;
import com.comm.util.GsonUtil;
import com.comm.util.StandInSession;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.DoctorDetail;
import com.comm.util.bean.MeasureRxData;
import com.comm.util.bean.MultipleCheck;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultPresenterTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    static class DayView implements IResultContract.View {
        MeasureRxData day;
        BaseCount reply;

        @Override
        public void measureRxResult(MeasureRxData measureRxData) {
            day = measureRxData;
        }

        @Override
        public void replyResult(BaseCount baseCount) {
            reply = baseCount;
        }

        @Override
        public void doctorResult(BaseCount<List<DoctorDetail>> response) {
        }

        @Override
        public void illCommitResult(BaseCount response) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }

    @Test
    public void insertedRecordsComeBackGroupedByTypeWithTheDoctorsReply() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        // The insert helpers return the server's status code, which must be 0 for both records.
        assertEquals(0, StandInSession.insertPressure(128, 82, 70));
        assertEquals(0, StandInSession.insertGlucose(5.6, "BLOOD_GLUCOSE_AM"));

        DayView view = new DayView();
        ResultPresenter presenter = new ResultPresenter();
        presenter.attachView(view);
        // checkDate is today as yyyyMMdd, the day the records were just inserted.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        ArrayMap<String, Object> query = new ArrayMap<>();
        query.put("patientCode", 1001);
        query.put("checkDate", today);
        query.put("userType", 3);
        presenter.measureDataSearch(3, query);

        StandInSession.await(() -> view.day != null);
        List<Integer> types = new ArrayList<>();
        for (MultipleCheck check : view.day.getMultipleCheckList()) {
            // Header rows have item type 99 and are recorded as the negated kind from whichHeader;
            // data rows keep their item type. The expected list therefore reads header, pressure,
            // header, glucose.
            types.add(check.getItemType() == 99 ? -check.whichHeader() : check.getItemType());
        }
        assertEquals(List.of(-MultipleCheck.PRESSURE, MultipleCheck.PRESSURE, -MultipleCheck.GLUCOSE, MultipleCheck.GLUCOSE), types);
        // Indexes 1 and 3 are the data rows that follow each header.
        assertEquals(128, view.day.getMultipleCheckList().get(1).getBloodPressureData().getPressureHighValue());
        assertEquals(5.6, view.day.getMultipleCheckList().get(3).getBloodGlucoseData().getDataValue(), 0);
        // Besides the rows, the day carries its date, the doctor's name and union user id, and a
        // reply map holding that doctor's text.
        assertEquals(today, view.day.getDateTime());
        assertEquals("李明", view.day.getDoctorName());
        assertEquals("9011", view.day.getDoctorUnionUserId());
        assertEquals("李明", view.day.getReplyMap().getDoctorName());
        assertEquals("血压控制尚可，继续按时测量。", view.day.getReplyMap().getReplyDetail());
    }

    @Test
    public void doctorsReplyToARecordShowsOnItsRowAndAPatientMayNotReply() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        StandInSession.insertPressure(150, 95, 80);
        // The serialId the reply points to is the server-assigned measureItemId of the first
        // stored pressure record.
        int serialId = server.store().measurements("bloodPressure").get(0).get("measureItemId").getAsInt();
        DayView view = new DayView();
        ResultPresenter presenter = new ResultPresenter();
        presenter.attachView(view);
        ArrayMap<String, Object> reply = new ArrayMap<>();
        reply.put("serialId", serialId);
        reply.put("replyDetail", "减少盐摄入");

        presenter.insertReply(reply);
        StandInSession.await(() -> view.reply != null);
        // Under the patient session from login, the server refuses the reply and says why in
        // describe.
        assertEquals("仅限医生账号", view.reply.getMeta().getDescribe());

        // The patient session is saved so it can be restored after replying as the doctor.
        String patientSession = (String) SharedPreferencesUtils.getParam(AppUtil.getApp(), GsonUtil.SHARE_TOKEN_KEY, "");
        SharedPreferencesUtils.setParam(AppUtil.getApp(), GsonUtil.SHARE_TOKEN_KEY, "doc-session-11");
        // Clearing reply makes the next await wait for the new answer, not the old one.
        view.reply = null;
        presenter.insertReply(reply);
        StandInSession.await(() -> view.reply != null);
        assertEquals(0, view.reply.getMeta().getStatusCode());

        // The patient session is restored before the search so the day is read as the patient.
        SharedPreferencesUtils.setParam(AppUtil.getApp(), GsonUtil.SHARE_TOKEN_KEY, patientSession);
        ArrayMap<String, Object> query = new ArrayMap<>();
        query.put("checkDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        presenter.measureDataSearch(3, query);
        StandInSession.await(() -> view.day != null);
        // Row 1 is the pressure data row; replyStatus 1 together with the doctor's name and text
        // shows the reply is attached to it.
        MultipleCheck row = view.day.getMultipleCheckList().get(1);
        assertEquals(1, row.getBloodPressureData().getReplyStatus());
        assertEquals("李明", row.getBloodPressureData().getDoctorName());
        assertEquals("减少盐摄入", row.getBloodPressureData().getReplyDetail());
    }
}

/*
 * Checks the foot-feeling result screen from classification through to server writes. A real
 * record is inserted first so the server assigns its measureItemId and hisTime, and a
 * FootFeelingDataListBean is built with those values and per-point feelings. The route is then
 * opened for the left foot, and the test checks how the fragment groups the points. It drives the
 * reply sheet and the report dialog and reads the submitted reports back from server.store(). It
 * also swaps the doctor list between two reports and finally sends a reply under a doctor session.
 * The steps share the sheet and page.reportIllDialog, so their order matters.
 */
package com.comm.dpco.activity.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.bean.DoctorDetail;
import com.comm.util.bean.FootFeelingDataListBean;
import com.comm.util.dialog.BottomDialog;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonObject;
import com.pelsatec.patient.util.rx.IApiStores;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The foot-feel detail classes the points of one foot; its report and reply dialogs reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FootResultActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void routeClassesThePointsAndTheDialogsReachTheServer() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        ArrayMap<String, Object> record = new ArrayMap<>();
        record.put("footFeelingLeft1", "Normal");
        // The insert is sent with only footFeelingLeft1; it exists so that later reports and the
        // reply have a stored record to refer to.
        RetrofitFactory.create(IApiStores.class).footFeelingDataInsert(GsonUtil.getRequestBody(record)).blockingFirst();
        // get(0) takes the first footFeeling record in the freshly started server's store, which
        // is the one just inserted.
        JsonObject stored = server.store().measurements("footFeeling").get(0);
        int recordId = stored.get("measureItemId").getAsInt();
        String hisTime = stored.get("hisTime").getAsString();
        // The bean reuses the stored id and hisTime, so a later report's refBusiNo and
        // dataCheckDttm can be compared with them. The left points are 1 Normal, 2 Slip, 3 Vanish
        // and 4 Normal, and right point 1 is Vanish.
        FootFeelingDataListBean feel = GsonUtil.gson.fromJson("{\"measureItemId\":" + recordId + ",\"hisTime\":\"" + hisTime
                + "\",\"footFeelingLeft1\":\"Normal\","
                + "\"footFeelingLeft2\":\"Slip\",\"footFeelingLeft3\":\"Vanish\",\"footFeelingLeft4\":\"Normal\","
                + "\"footFeelingRight1\":\"Vanish\"}", FootFeelingDataListBean.class);
        RouteOutcome.useThisApplication();
        // PARAMS_02 selects the left foot, so the right point's value appears in none of the
        // groups checked below.
        ARouter.getInstance().build("/dpco/check/FootResultActivity").withParcelable("PARAMS_01", feel)
                .withString("PARAMS_02", "FOOT_LEFT").navigation();
        FootResultActivity page = Robolectric.buildActivity(FootResultActivity.class,
                RouteOutcome.expect("/dpco/check/FootResultActivity", FootResultActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The results are drawn in the activity's first fragment, so that fragment's view is the
        // root for every lookup.
        View root = page.getSupportFragmentManager().getFragments().get(0).getView();
        // Worked example: left points 1 and 4 are Normal and give " 1、4", point 2 is Slip and
        // gives " 2", and point 3 is Vanish and gives " 3". Each group starts with a space and
        // joins its numbers with 、.
        assertEquals(" 1、4", text(root, R.id.feeling_result_form_normal).getText().toString());
        assertEquals(" 2", text(root, R.id.feeling_result_form_slip).getText().toString());
        assertEquals(" 3", text(root, R.id.feeling_result_form_none).getText().toString());
        // Robolectric records which resource a drawable came from, so the test can check that
        // point 2, which is Slip, gets the dark yellow background.
        assertEquals(R.drawable.bg_round_dark_yellow, shadowOf(root.findViewById(R.id.btn_2).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, root.findViewById(R.id.feeling_result_layout_3).getVisibility());

        // The reply sheet; asking it for the team's doctors opens the report dialog, whose report reaches the server.
        page.replyClick();
        // Idling commits the sheet fragment, so it can then be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        BottomDialog sheet = (BottomDialog) page.getSupportFragmentManager().findFragmentByTag("BottomDialogCheckResult");
        // This asks the server for patient 1001's team doctors under "upDoctor"; the report dialog
        // appears only after that reply, hence the wait.
        sheet.doctorSearch(1001, "upDoctor");
        StandInSession.await(() -> page.reportIllDialog != null && page.reportIllDialog.getView() != null);
        View report = page.reportIllDialog.getView();
        ((EditText) report.findViewById(com.comm.util.R.id.et_content)).setText("左足感觉减退");
        report.findViewById(com.comm.util.R.id.tv_commit_ill).performClick();
        // The submit is asynchronous, so the latest toast is polled until it shows the success
        // text.
        StandInSession.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> reports = server.store().reports();
        assertEquals("左足感觉减退", reports.get(0).get("upContent").getAsString());
        assertEquals("足部感觉", reports.get(0).get("upData").getAsString());
        // The report names the record it is about.
        assertEquals(String.valueOf(recordId), reports.get(0).get("refBusiNo").getAsString());
        // The report carries the patient code 1001 and the record's hisTime as dataCheckDttm.
        assertEquals(1001, reports.get(0).get("patientCode").getAsInt());
        assertEquals(hisTime, reports.get(0).get("dataCheckDttm").getAsString());
        assertEquals("119", reports.get(0).get("dataType").getAsString());

        // A report to a doctor outside the team fails; the next report goes to the doctor then picked.
        page.setDocList(doctors(99, "外院医生"));
        report(page, "复诊");
        page.setDocList(doctors(12, "王芳"));
        report(page, "复诊");
        // Its answer closes the report dialog before the reply sheet is used.
        StandInSession.await(() -> server.store().reports().size() == 2 && !page.reportIllDialog.isAdded());
        // Index 1 is the second stored report, the one sent after the list was set to doctor 12.
        assertEquals(12, server.store().reports().get(1).get("reciever").getAsInt());

        // The doctor's reply goes out by insertReply and is attached to the record.
        SharedPreferencesUtils.setParam(page, GsonUtil.SHARE_TOKEN_KEY, "doc-session-11");
        sheet.getView().findViewById(com.comm.util.R.id.tv_reply_patient).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reply input belongs to the latest Dialog shown, which the tap on tv_reply_patient
        // opened.
        EditText input = ShadowDialog.getLatestDialog().findViewById(com.comm.util.R.id.et_reply);
        input.setText("注意保暖");
        // The reply is sent by the keyboard's send action on the input rather than by a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandInSession.await(() -> "评论提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is read from the same first footFeeling record that the report referred to.
        assertEquals("注意保暖", server.store().measurements("footFeeling").get(0).get("replyDetail").getAsString());
    }

    /**
     * Builds a one-doctor list marked defaultStatus 1. The TypeToken subclass keeps the generic
     * element type, so Gson yields DoctorDetail objects.
     */
    private static ArrayList<DoctorDetail> doctors(int defaultDoctorId, String name) {
        return GsonUtil.gson.fromJson("[{\"doctorId\":" + defaultDoctorId + ",\"doctorName\":\"" + name
                + "\",\"defaultStatus\":1}]", new TypeToken<ArrayList<DoctorDetail>>() { }.getType());
    }

    /** Opens the report dialog as the sheet's report entry does and submits the text. */
    private static void report(FootResultActivity page, String text) throws InterruptedException {
        // Callers do not wait for the submit result here; they wait on the server store
        // afterwards.
        page.replyPatientDoc(4);
        StandInSession.await(() -> page.reportIllDialog.getView() != null);
        View report = page.reportIllDialog.getView();
        ((EditText) report.findViewById(com.comm.util.R.id.et_content)).setText(text);
        report.findViewById(com.comm.util.R.id.tv_commit_ill).performClick();
    }
}

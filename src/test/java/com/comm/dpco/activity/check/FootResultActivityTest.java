package com.comm.dpco.activity.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.bean.FootFeelingDataListBean;
import com.comm.util.dialog.BottomDialog;
import com.comm.util.pro.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        FootFeelingDataListBean feel = GsonUtil.gson.fromJson("{\"measureItemId\":77,\"footFeelingLeft1\":\"Normal\","
                + "\"footFeelingLeft2\":\"Slip\",\"footFeelingLeft3\":\"Vanish\",\"footFeelingLeft4\":\"Normal\","
                + "\"footFeelingRight1\":\"Vanish\"}", FootFeelingDataListBean.class);
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/dpco/check/FootResultActivity").withParcelable("PARAMS_01", feel)
                .withString("PARAMS_02", "FOOT_LEFT").navigation();
        FootResultActivity page = Robolectric.buildActivity(FootResultActivity.class,
                RouteOutcome.expect("/dpco/check/FootResultActivity", FootResultActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = page.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(" 1、4", text(root, R.id.feeling_result_form_normal).getText().toString());
        assertEquals(" 2", text(root, R.id.feeling_result_form_slip).getText().toString());
        assertEquals(" 3", text(root, R.id.feeling_result_form_none).getText().toString());
        assertEquals(R.drawable.bg_round_dark_yellow, shadowOf(root.findViewById(R.id.btn_2).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, root.findViewById(R.id.feeling_result_layout_3).getVisibility());

        // The reply sheet; asking it for the team's doctors opens the report dialog, whose report reaches the server.
        page.replyClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomDialog sheet = (BottomDialog) page.getSupportFragmentManager().findFragmentByTag("BottomDialogCheckResult");
        sheet.doctorSearch(1001, "upDoctor");
        StandInSession.await(() -> page.reportIllDialog != null && page.reportIllDialog.getView() != null);
        View report = page.reportIllDialog.getView();
        ((EditText) report.findViewById(com.comm.util.R.id.et_content)).setText("左足感觉减退");
        report.findViewById(com.comm.util.R.id.tv_commit_ill).performClick();
        StandInSession.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> reports = server.store().reports();
        assertEquals("左足感觉减退", reports.get(0).get("upContent").getAsString());
        assertEquals("足部感觉", reports.get(0).get("upData").getAsString());

        // The doctor's reply goes out by insertReply. The screen never takes the record's id from
        // PARAMS_01 (serialId stays 0), so the stand-in finds no record to attach it to.
        SharedPreferencesUtils.setParam(page, GsonUtil.SHARE_TOKEN_KEY, "doc-session-11");
        sheet.getView().findViewById(com.comm.util.R.id.tv_reply_patient).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = ShadowDialog.getLatestDialog().findViewById(com.comm.util.R.id.et_reply);
        input.setText("注意保暖");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandInSession.await(() -> "回复的记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}

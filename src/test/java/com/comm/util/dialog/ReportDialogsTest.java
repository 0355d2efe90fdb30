/*
 * Runs the report flow against a BackendServer. Host plays the foot-result screen: it takes the
 * doctor list from BottomDialog, opens ReportIllDialog or EditTextInputDialog by reply type, and
 * forwards a commit to ResultPresenter. The test searches doctors from the sheet, then fills in
 * and submits the report. It waits for the success toast and reads the stored report back from the
 * server. Finally it opens the reply input from the same sheet and checks that sending text hands
 * it to Host and closes the sheet.
 */
package com.comm.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.util.ToastUtil;
import com.comm.util.R;
import com.comm.util.StandInSession;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.DoctorDetail;
import com.comm.util.bean.MeasureRxData;
import com.comm.util.pro.IResultContract;
import com.comm.util.pro.ResultPresenter;
import com.google.gson.JsonObject;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogsTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** Hosts the dialogs as the foot-result screen does: bottom sheet → doctor list → report dialog → presenter. */
    public static class Host extends AppCompatActivity implements BottomDialog.InterfaceBottom,
            ReportIllDialog.DialogReportListener, IResultContract.View {
        /**
         * Attached to this activity in onCreate, so the presenter's result callbacks reach Host.
         */
        final ResultPresenter presenter = new ResultPresenter();
        ArrayList<DoctorDetail> doctors;
        ReportIllDialog report;
        EditTextInputDialog replyInput;
        String reply;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The app theme is set before super.onCreate so the AppCompat activity and the dialogs
            // it shows inflate with it.
            setTheme(com.pelsatec.patient.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            presenter.attachView(this);
        }

        @Override
        public void setDocList(ArrayList<DoctorDetail> doctorList) {
            doctors = doctorList;
        }

        /**
         * The sheet calls this. Type 6 opens the reply input, whose callback stores the text in
         * reply. Types 4 and 5 open the report dialog with the doctors received earlier, so
         * setDocList must have run first.
         */
        @Override
        public void replyPatientDoc(int type) {
            if (type == 6) {
                replyInput = new EditTextInputDialog(this, text -> reply = text);
                replyInput.show();
            } else if (type == 4 || type == 5) {
                report = ReportIllDialog.newInstance(type, "足部感觉", doctors);
                // ReportIllDialog is a platform DialogFragment, so it uses getFragmentManager, not
                // the support manager that holds the sheet.
                report.show(getFragmentManager().beginTransaction().addToBackStack(null), "dialog");
            }
        }

        @Override
        public void onDialogShowDocClick(DialogFragment dialog) {
        }

        @Override
        public void onDialogCommitIlllick(DialogFragment dialog, int docId, int type, String content) {
            // Only docId, content and type come from the dialog; every other argument is a fixed
            // value passed straight to reportIllnessState.
            presenter.reportIllnessState(-1, String.valueOf(docId), content, "0", "", type, "7", "足部感觉",
                    "20240105093000", "FOOT_FEELING");
        }

        @Override
        public void illCommitResult(BaseCount response) {
            // Status code 0 counts as success: show the toast, then dismiss the report dialog,
            // which the test checks via isAdded().
            if (response.getMeta().getStatusCode() == 0) {
                ToastUtil.showShort("提交成功");
                report.dismiss();
            }
        }

        @Override
        public void measureRxResult(MeasureRxData measureRxData) {
        }

        @Override
        public void replyResult(BaseCount baseCount) {
        }

        @Override
        public void doctorResult(BaseCount<List<DoctorDetail>> response) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }

    @Test
    public void reportReachesTheServerAndClosesTheDialogThenTheSheetOpensTheReplyInput() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BottomDialog sheet = BottomDialog.newInstance(1001);
        sheet.show(host.getSupportFragmentManager(), BottomDialog.TAG_BOTTOM);
        // Idling runs the pending fragment transaction so the sheet's view exists before the sheet
        // is used.
        shadowOf(Looper.getMainLooper()).idle();

        sheet.doctorSearch(1001, "upDoctor");
        // Polls until replyPatientDoc has created the report dialog and that dialog's view exists.
        StandInSession.await(() -> host.report != null && host.report.getView() != null);
        TextView doctor = host.report.getView().findViewById(R.id.tv_report_search);
        // The search field shows the doctor name the server returned, and the title shows the
        // report mode's text.
        assertEquals("李明", doctor.getText().toString());
        assertEquals("上报病情", ((TextView) host.report.getView().findViewById(R.id.tv_title)).getText().toString());
        ((EditText) host.report.getView().findViewById(R.id.et_content)).setText("右足麻木加重");
        host.report.getView().findViewById(R.id.tv_commit_ill).performClick();

        // The toast is the only sign that the commit round trip finished, so the server's store is
        // read only after it appears.
        StandInSession.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> reports = server.store().reports();
        assertEquals(1, reports.size());
        // reciever holds docId 11 passed through as a string; upType 4 is the type the report
        // dialog was opened with.
        assertEquals("11", reports.get(0).get("reciever").getAsString());
        assertEquals("右足麻木加重", reports.get(0).get("upContent").getAsString());
        assertEquals(4, reports.get(0).get("upType").getAsInt());
        assertFalse(host.report.isAdded());

        // Only replyPatientDoc(6) creates replyInput, so the showing check below confirms that
        // this click led there.
        sheet.getView().findViewById(R.id.tv_reply_patient).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.replyInput.isShowing());
        EditText input = host.replyInput.findViewById(R.id.et_reply);
        input.setText("按时复查");
        // IME_ACTION_SEND hands the text to Host's callback at once, and the sheet must be gone
        // afterwards.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("按时复查", host.reply);
        assertFalse(sheet.isAdded());
    }
}

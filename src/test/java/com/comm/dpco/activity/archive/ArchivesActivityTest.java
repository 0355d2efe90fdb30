/*
 * Robolectric tests of ArchivesActivity for patient 1001 against BackendServer. Before each test
 * the server starts and a login runs; open routes through ARouter with a tab number and builds the
 * activity from the intent RouteOutcome.expect returns. Tab 0 lists seven plan rows, tab 1 fills
 * the package entries, whose content depends on which contracts PaidContract marks, and the last
 * test swaps in PatientInfoFragmet to check the patient card.
 */
package com.comm.dpco.activity.archive;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.backend.PaidContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Year;

/** The archive screen's health-plan and service-package tabs and the patient card, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        RouteOutcome.useThisApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Tab 0 is the plan list and tab 1 the service packages, as the tests below use them.
     */
    private static ArchivesActivity open(int tab) {
        ARouter.getInstance().build("/dpco/archive/ArchivesActivity")
                .withInt("Intent.Patient.Code", 1001).withInt("tapNumber", tab).navigation();
        return Robolectric.buildActivity(ArchivesActivity.class,
                RouteOutcome.expect("/dpco/archive/ArchivesActivity", ArchivesActivity.class.getName())).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void planTabTitlesSelfChecksByDeviceAndNamesTheDrug() throws Exception {
        RecyclerView list = open(0).findViewById(R.id.recycle_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        StandInSession.await(() -> adapter.getItemCount() == 7);
        String[] titles = new String[7];
        String drug = null;
        for (int i = 0; i < 7; i++) {
            // Rows are created and bound directly through the adapter, so all seven are checked
            // without laying out the list or depending on screen height.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            titles[i] = text(row.itemView, R.id.tv_title);
            // The drug row is found by its type label, not by its position.
            if ("用药提醒".equals(text(row.itemView, R.id.tv_pro_type))) drug = text(row.itemView, R.id.tv_frequent);
        }
        assertEquals("[血糖, 血压, 体温, 血氧, 足感, 足部照片, 药品]", java.util.Arrays.toString(titles));
        // The drug text spans two lines joined by a newline.
        assertEquals("二甲双胍 0.5g\n1天1次( 饭后)", drug);
    }

    @Test
    public void serviceTabShowsTheFourPackageEntries() throws Exception {
        View screen = open(1).getWindow().getDecorView();
        TextView fourth = screen.findViewById(R.id.tv_fourth);
        // The fourth entry is polled until it has text, and only then is the first read.
        StandInSession.await(() -> fourth.getText().length() > 0);
        // Each device name sits on its own line, with the spaces around it kept.
        assertEquals("每日自检提醒与异常预警\n 血压计 \n血糖仪 \n体温计 \n血氧仪 \n", text(screen, R.id.tv_first));
        assertEquals("医生在线咨询不限次", fourth.getText().toString());
    }

    @Test
    public void serviceTabWithOnePackageEntryShowsItAndLeavesTheOthersEmpty() throws Exception {
        PaidContract.unmark(server, "BASIC-1001");
        // Unmarking BASIC-1001 and marking PLUS-1001 leaves one paid package; its text takes the
        // first entry and the others stay empty.
        PaidContract.mark(server, "PLUS-1001");
        View screen = open(1).getWindow().getDecorView();
        TextView first = screen.findViewById(R.id.tv_first);
        StandInSession.await(() -> first.getText().length() > 0);
        assertEquals("心电、尿酸与胆固醇监测\n 心电仪 \n尿酸仪 \n胆固醇仪 \n", first.getText().toString());
        assertEquals("", text(screen, R.id.tv_second));
        assertEquals("", text(screen, R.id.tv_fourth));
    }

    @Test
    public void patientCardShowsAgeAsNumberAndLabels() throws Exception {
        ArchivesActivity archive = open(0);
        archive.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, PatientInfoFragmet.newInstance(null, 1001)).commitNow();
        View screen = archive.getWindow().getDecorView();
        TextView name = screen.findViewById(R.id.txt_patient_detail_name);
        StandInSession.await(() -> "陈静".contentEquals(name.getText()));
        // The expected age is this year minus 1960, so the check holds whatever year it runs.
        assertEquals(String.valueOf(Year.now().getValue() - 1960), text(screen, R.id.txt_patient_detail_age));
        assertEquals("并发症", text(screen, R.id.txt_patient_detail_grade_title));
        assertEquals("周围神经病变", text(screen, R.id.txt_patient_detail_grade));
        assertEquals("陈静(患者)", text(screen, R.id.tv_call_name));
    }
}

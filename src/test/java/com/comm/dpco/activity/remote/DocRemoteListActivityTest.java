/*
 * Checks the doctor's remote-check to-do screen without a patient login. The API URL, doctor
 * session and doctor id are written straight into preferences, and then the route is opened. The
 * pager must start on today's page. The test finds that page's fragment by its PARAMS_01 argument,
 * waits for the one seeded check, and checks the summary line and the row's name. Tapping the row
 * must route to the doctor's ready screen.
 */
package com.comm.dpco.activity.remote;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A doctor opens the remote-check to-do: today's tab is selected and lists the seeded check. */
@RunWith(RobolectricTestRunner.class)
public class DocRemoteListActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void routeShowsTodaysChecks() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The server URL is stored before any screen opens, so the screen's requests go to this
        // server.
        SharedPreferencesUtils.setParam(app, RetrofitFactory.KEY_API_URL, server.url());
        SharedPreferencesUtils.setParam(app, "doc_session_id", "doc-session-11");
        SharedPreferencesUtils.setParam(app, "doc_doctor_id", 11);
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/dpco/DocRemoteListActivity").navigation();
        DocRemoteListActivity page = Robolectric.buildActivity(DocRemoteListActivity.class,
                RouteOutcome.expect("/dpco/DocRemoteListActivity", DocRemoteListActivity.class.getName())).setup().get();

        // Fifteen dates from a week ago: today is tab 7.
        ViewPager pager = page.findViewById(R.id.view_pager_remote);
        // The pager index equals the PARAMS_01 argument of the page, which is how today's fragment
        // is picked out below.
        assertEquals(7, pager.getCurrentItem());
        Fragment today = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // The page is chosen by its argument, not by its position in getFragments().
            if (f.getArguments().getInt("PARAMS_01") == 7) today = f;
        }
        RecyclerView list = today.getView().findViewById(R.id.rv_condition);
        StandInSession.await(() -> list.getAdapter().getItemCount() == 1);
        // The summary counts one check in all, none done, none in progress and none cancelled,
        // which fits a single check not yet started.
        assertEquals("已完成 0 / 共 1 例，进行中 0 例，已取消 0 例",
                ((TextView) today.getView().findViewById(R.id.txt_tips)).getText().toString());
        // Measuring with 0 specs, which means UNSPECIFIED, and then laying out creates the row
        // views so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("陈静", ((TextView) list.getChildAt(0).findViewById(R.id.txt_remote_list_name)).getText().toString());

        // A check not yet started (status 0) goes to the doctor's ready screen.
        list.getChildAt(0).performClick();
        // The returned Intent is not used; the call is made to confirm the tap navigated to this
        // path and class.
        RouteOutcome.expect("/doctor/remote/DocRemoteReadyActivity", "com.pelsatec.doctor.remote.DocRemoteReadyActivity");
    }
}

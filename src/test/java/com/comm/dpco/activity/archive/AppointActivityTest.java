/*
 * Robolectric test that starts BackendServer, logs in through StandInSession, navigates to the
 * appointment route with patient code 1001 and builds AppointActivity from the intent
 * RouteOutcome.expect returns for that path. It then waits for the list to load, lays it out and
 * checks the second row's texts.
 */
package com.comm.dpco.activity.archive;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The appointment history route lists the patient's appointments from the server. */
@RunWith(RobolectricTestRunner.class)
public class AppointActivityTest {
    private BackendServer server;

    /**
     * Stops the server after each test; the test itself starts it.
     */
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void routeListsAppointmentsWithDoctorTimeAndState() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        RouteOutcome.useThisApplication();
        String path = "/dpco/archive/AppointActivity";
        ARouter.getInstance().build(path).withInt("Intent.Patient.Code", 1001).navigation();
        AppointActivity page = Robolectric.buildActivity(AppointActivity.class,
                RouteOutcome.expect(path, AppointActivity.class.getName())).setup().get();

        RecyclerView list = page.findViewById(R.id.recycle_view);
        // The list fills asynchronously, so the test polls until both rows are present.
        StandInSession.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        // Without a measure and layout pass the RecyclerView creates no child views.
        list.layout(0, 0, 1080, 1920);
        // The row's bean binding runs on the next frame.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A second pass picks up the texts bound after the looper ran.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView doctor = list.getChildAt(1).findViewById(R.id.tv_appoint_doctor);
        TextView time = list.getChildAt(1).findViewById(R.id.tv_appoint_dttm);
        TextView state = list.getChildAt(1).findViewById(R.id.tv_state);
        assertEquals("预约医生：王芳", doctor.getText().toString());
        // The time is shown as the raw fourteen-digit string, unformatted.
        assertEquals("20240210093000", time.getText().toString());
        assertEquals("未处理", state.getText().toString());
    }
}

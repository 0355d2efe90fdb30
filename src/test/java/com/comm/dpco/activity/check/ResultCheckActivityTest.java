/*
 * Checks that the day's check results screen lists each inserted reading under its section header
 * and shows today's date and the doctor's reply. One pressure reading and one morning glucose
 * reading are inserted through StandInSession, and then the route is opened. The test waits for
 * four adapter rows and reduces each row to a signed type to compare the order. The
 * ActivityController is kept so stop() can destroy the screen before the server goes down.
 */
package com.comm.dpco.activity.check;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.comm.dpco.R;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.bean.MultipleCheck;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The route lists the day's inserted readings by type under their section headers, with the doctor's reply above. */
@RunWith(RobolectricTestRunner.class)
public class ResultCheckActivityTest {
    private BackendServer server;
    /**
     * Stays null if the test fails before setup, which is why stop() checks it.
     */
    private ActivityController<ResultCheckActivity> screen;

    @After
    public void stop() {
        if (screen != null) {
            // The screen is destroyed before the server stops.
            screen.destroy();
        }
        server.stop();
    }

    @Test
    public void routeListsTheDaysReadingsByType() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        // The arguments 131, 84 and 72 form one pressure reading; 131 is read back later as the
        // high value of row 1.
        StandInSession.insertPressure(131, 84, 72);
        StandInSession.insertGlucose(6.1, "BLOOD_GLUCOSE_AM");

        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/dpco/ResultCheckActivity").navigation();
        screen = Robolectric.buildActivity(ResultCheckActivity.class,
                RouteOutcome.expect("/dpco/ResultCheckActivity", ResultCheckActivity.class.getName())).setup();
        ResultCheckActivity page = screen.get();
        RecyclerView list = page.findViewById(R.id.recycle_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();

        // Four rows means one header and one data row for each of the two readings.
        StandInSession.await(() -> adapter.getData().size() == 4);
        List<Integer> types = new ArrayList<>();
        for (Object row : adapter.getData()) {
            MultipleCheck check = (MultipleCheck) row;
            // A header is recorded as the negative of the section it heads, so headers and data
            // rows fit in one list; for example, the pressure header becomes -PRESSURE, followed
            // by PRESSURE for its reading.
            types.add(check.getItemType() == MultipleCheck.HEADER ? -check.whichHeader() : check.getItemType());
        }
        assertEquals(List.of(-MultipleCheck.PRESSURE, MultipleCheck.PRESSURE, -MultipleCheck.GLUCOSE, MultipleCheck.GLUCOSE), types);
        assertEquals(131, ((MultipleCheck) adapter.getData().get(1)).getBloodPressureData().getPressureHighValue());
        // The expected date uses the JVM's default time zone, so it matches as long as the screen
        // formats in the same one on the same day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) page.findViewById(R.id.tv_current_date)).getText().toString());
        // The reply is taken from the adapter's header layout rather than the activity, and its
        // text comes from the server's data.
        TextView reply = adapter.getHeaderLayout().findViewById(R.id.tv_reply_content);
        assertEquals("血压控制尚可，继续按时测量。", reply.getText().toString());
    }
}

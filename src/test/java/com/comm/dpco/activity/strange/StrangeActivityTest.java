/*
 * Logs a patient in and posts twelve glucose readings, so the backend holds twelve anomaly
 * reminders. The test then switches to a doctor session and opens StrangeActivity by route. The
 * first load fills ten rows. The test makes the next-page request fail with an expired session,
 * restores the session, and keeps re-showing the last row until the second page brings the list to
 * twelve. Distinct message ids show that no row repeats. Clicking the last row must route to the
 * web detail page, with the doctor, message and batch ids in its URL.
 */
package com.comm.dpco.activity.strange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.bean.StrangeBean;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;

/** A doctor pages through the team's anomaly reminders and opens one's detail page. */
@RunWith(RobolectricTestRunner.class)
public class StrangeActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void routePagesAnomaliesAndOpensDetail() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        // Twelve high glucose readings: the server turns each into an anomaly reminder (two pages).
        for (int i = 0; i < 12; i++) {
            ArrayMap<String, Object> reading = new ArrayMap<>();
            // Values run from 12.0 to 23.0, and the final check expects the twelfth row to name
            // 12.0, the first value posted.
            reading.put("dataValue", 12.0 + i);
            // blockingFirst waits for each insert, so all twelve reminders exist before the list
            // loads.
            RetrofitFactory.create(ICommonApis.class).bloodSugarInfoInsert(GsonUtil.getRequestBody(reading)).blockingFirst();
        }
        // The doctor app keeps its session under the same key.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), GsonUtil.SHARE_TOKEN_KEY, "doc-session-11");
        // Doctor id 11 is what later appears as doctorId=11 in the detail URL.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "doc_doctor_id", 11);
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/dpco/StrangeActivity").navigation();
        StrangeActivity page = Robolectric.buildActivity(StrangeActivity.class,
                RouteOutcome.expect("/dpco/StrangeActivity", StrangeActivity.class.getName())).setup().get();

        RecyclerView list = page.findViewById(R.id.recycle_view);
        StrangeAdapter adapter = (StrangeAdapter) list.getAdapter();
        // The first page holds ten rows, which leaves two for the next page.
        StandInSession.await(() -> adapter.getData().size() == 10);
        // Reaching the last row asks for the next page. Asked with an expired session it fails,
        // which ends the footer's loading, so the row shown again asks once more and the page is appended.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), GsonUtil.SHARE_TOKEN_KEY, "expired-session");
        // Scrolling to row 9 and laying the list out at a fixed size binds the last row, and that
        // fires the load-more request under the expired session.
        list.scrollToPosition(9);
        list.layout(0, 0, 480, 800);
        // Idling lets the failed request's result reach the main thread before the valid session
        // is restored.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), GsonUtil.SHARE_TOKEN_KEY, "doc-session-11");
        StandInSession.await(() -> {
            // Each pass rebinds row 9 and scrolls to the current end, firing load-more again until
            // the second page's two rows arrive.
            adapter.notifyItemChanged(9);
            list.scrollToPosition(adapter.getData().size() - 1);
            list.layout(0, 0, 480, 800);
            return adapter.getData().size() == 12;
        });
        List<StrangeBean> rows = adapter.getData();
        HashSet<String> ids = new HashSet<>();
        for (StrangeBean row : rows) ids.add(row.getMessageId());
        // Twelve distinct ids rule out the first page having been appended twice.
        assertEquals(12, ids.size());

        // Row 11 has a view only because the last await pass scrolled to it and laid the list out.
        View last = list.getLayoutManager().findViewByPosition(11);
        last.performClick();
        String url = RouteOutcome.expect("/comm/WebActivity", "com.comm.util.WebActivity").getStringExtra("url");
        // The URL joins the stored doctor id with the row's messageId and batchId and ends in the
        // AbnormalRemindDetail hash route.
        assertEquals("&doctorId=11&messageId=" + rows.get(11).getMessageId() + "&batchId=" + rows.get(11).getBatchId()
                + "#/AbnormalRemindDetail", url);
        assertTrue(rows.get(11).getContent().contains("12.0"));
    }
}

/*
 * Robolectric walk through ArchivesActivityNew for patient 1001: it waits for the patient's name,
 * phone and guardian from BackendServer, follows the screening entry through the WebActivity
 * route, and follows the check-record entry to ArchivesActivity on tab 2, whose list it lays out
 * and reads. It finally points the API base URL at an unreachable address and expects a fresh hub
 * to show the load-failure toast.
 */
package com.comm.dpco.activity.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.comm.dpco.R;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.rx.RetrofitFactory;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.WebActivity;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The archive hub shows the patient from the server, opens its screening list and the remote-check record list. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesActivityNewTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void hubShowsThePatientAndItsRemoteChecksOpenAsAList() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchivesActivityNew.class)
                .putExtra("Intent.Patient.Code", 1001);
        ArchivesActivityNew hub = Robolectric.buildActivity(ArchivesActivityNew.class, intent).setup().get();
        TextView name = hub.findViewById(R.id.tv_basics);
        // Details load asynchronously, so the name is polled before the other fields are read.
        StandInSession.await(() -> "陈静".contentEquals(name.getText()));
        assertEquals("13800001001", ((TextView) hub.findViewById(R.id.tv_phones)).getText().toString());
        assertEquals("陈立", ((TextView) hub.findViewById(R.id.tv_guardians)).getText().toString());

        // Called before the click, since RouteOutcome.expect below needs the route the click
        // makes.
        RouteOutcome.useThisApplication();
        hub.findViewById(R.id.tv_screen_record).performClick();
        Intent screening = RouteOutcome.expect("/comm/WebActivity", WebActivity.class.getName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, screening).setup().get();
        String url = shadowOf((WebView) page.findViewById(com.comm.util.R.id.web_view)).getLastLoadedUrl();
        // The phone number appears twice in the loaded URL, once as a query parameter and once in
        // the fragment path.
        assertTrue(url, url.contains("&mobile=13800001001#/PatientScreeningList/android/3/13800001001"));

        hub.findViewById(R.id.tv_check_record).performClick();
        // This entry starts ArchivesActivity with a plain intent, so Robolectric's
        // started-activity record is read instead of RouteOutcome.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ArchivesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tapNumber", -1));

        ArchivesActivity records = Robolectric.buildActivity(ArchivesActivity.class, next).setup().get();
        assertEquals("远程检查记录", ((TextView) records.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = records.findViewById(R.id.recycle_view);
        StandInSession.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView time = list.getChildAt(0).findViewById(R.id.tv_record_time);
        TextView state = list.getChildAt(0).findViewById(R.id.tv_check_state);
        // The row time is shown with two spaces between the date and the time.
        assertEquals("2024-01-05  10:00", time.getText().toString());
        assertEquals("检查完毕", state.getText().toString());

        // A detail request that cannot reach the server is reported.
        SharedPreferencesUtils.setParam(hub, RetrofitFactory.KEY_API_URL, "http://127.0.0.1:1/");
        Robolectric.buildActivity(ArchivesActivityNew.class, intent).setup();
        // Polls the latest toast until the failure text appears.
        StandInSession.await(() -> "加载失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}

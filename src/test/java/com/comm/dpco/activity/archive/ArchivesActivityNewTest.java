package com.comm.dpco.activity.archive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.comm.dpco.R;
import com.comm.util.StandInSession;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D1 + D4: the archive hub shows the patient from the server and opens the remote-check record list. */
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
        StandInSession.await(() -> "陈静".contentEquals(name.getText()));
        assertEquals("13800001001", ((TextView) hub.findViewById(R.id.tv_phones)).getText().toString());
        assertEquals("陈立", ((TextView) hub.findViewById(R.id.tv_guardians)).getText().toString());

        hub.findViewById(R.id.tv_check_record).performClick();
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
        assertEquals("2024-01-05  10:00", time.getText().toString());
        assertEquals("检查完毕", state.getText().toString());
    }
}

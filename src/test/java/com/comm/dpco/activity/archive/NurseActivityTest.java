/*
 * Checks that the nursing staff screen, routed with a patient code, fills its list from the server
 * and shows its title. The server is started and a session logged in before navigation. The
 * activity is built from the Intent RouteOutcome captures for the path, and the test waits for the
 * asynchronous list to fill before reading a row.
 */
package com.comm.dpco.activity.archive;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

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

/** The nursing staff route lists the patient's nurses from the server. */
@RunWith(RobolectricTestRunner.class)
public class NurseActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void routeListsTheNurses() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        RouteOutcome.useThisApplication();
        String path = "/dpco/archive/NurseActivity";
        // The patient code goes as an int extra under the key "Intent.Patient.Code", and it is the
        // same 1001 the other tests use.
        ARouter.getInstance().build(path).withInt("Intent.Patient.Code", 1001).navigation();
        NurseActivity page = Robolectric.buildActivity(NurseActivity.class,
                RouteOutcome.expect(path, NurseActivity.class.getName())).setup().get();

        ListView list = page.findViewById(R.id.nurse_list_view);
        // The adapter is set and filled after a server reply, so the test polls until it exists
        // and holds exactly one row.
        StandInSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row, so its text can be read without
        // laying out the ListView.
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_nursing_name);
        assertEquals("赵敏", row.getText().toString());
        assertEquals("护理人员", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}

/*
 * Checks that the guardian screen, opened through its ARouter path, shows its title and the
 * guardian name and phone it receives as string extras. The test starts a BackendServer, logs a
 * session in against it, and fetches patient 1001's detail through the app's Retrofit API. It then
 * routes with that patient's emergency contact and phone. RouteOutcome.expect returns the Intent
 * for the path, and Robolectric builds the activity from it. The server is stopped after each
 * test.
 */
package com.comm.dpco.activity.archive;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.bean.Patient;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.comm.util.GsonUtil;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guardian route shows the guardian the caller hands over (here the patient's, from the server). */
@RunWith(RobolectricTestRunner.class)
public class GuardianActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void routeShowsGuardianNameAndPhone() throws Exception {
        server = BackendServer.start();
        // Login comes after start because it is given the running server.
        StandInSession.login(server);
        // The request body is built by GsonUtil from this map, and it asks for patient 1001.
        android.util.ArrayMap<String, Object> map = new android.util.ArrayMap<>();
        map.put("patientCode", 1001);
        // blockingFirst waits for the first response, so the patient is ready before navigation,
        // and the first entry of its data list is used.
        Patient p = RetrofitFactory.create(ICommonApis.class)
                .obtainPatientDetail(GsonUtil.getRequestBody(map)).blockingFirst().getDataList().get(0);
        RouteOutcome.useThisApplication();
        String path = "/dpco/GuardianActivity";
        // navigation() does not build the activity here; the Intent for this path is taken
        // afterwards from RouteOutcome.expect.
        ARouter.getInstance().build(path).withString("guardianName", p.getEmergencyContact())
                .withString("guardianPhone", p.getEmergencyTelephone()).navigation();
        GuardianActivity page = Robolectric.buildActivity(GuardianActivity.class,
                RouteOutcome.expect(path, GuardianActivity.class.getName())).setup().get();

        assertEquals("监护人", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The name is checked against a literal, so this line depends on the server's data for
        // patient 1001, while the phone below is compared with the fetched value.
        assertEquals("陈立", ((TextView) page.findViewById(R.id.tv_guardian_names)).getText().toString());
        assertEquals(p.getEmergencyTelephone(), ((TextView) page.findViewById(R.id.tv_guardian_phone_number)).getText().toString());
    }
}

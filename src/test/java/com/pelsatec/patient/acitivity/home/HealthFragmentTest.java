package com.pelsatec.patient.acitivity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.ArrayMap;
import android.widget.TextView;

import com.android.util.SPUtils;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.MainHealthActivity;
import com.pelsatec.patient.util.rx.IApiStores;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {
    private BackendServer server;
    private ActivityController<MainHealthActivity> main;

    @org.junit.Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void dashboardShowsPlanAndLatestReadingsAndGlucoseOpensTheReport() throws Exception {
        RouteOutcome.useThisApplication();
        // The login screens keep the user's unionUserId, which the dashboard sends along.
        SPUtils.getInstance("file_login_bean").put("rongyun_unionUserId", StandInSession.login(server).getUnionUserId());
        StandInSession.insertGlucose("6.2", 1);
        StandInSession.insertPressure(128, 82, 70);
        ArrayMap<String, Object> ask = new ArrayMap<>();
        ask.put("userType", 3);
        int planCount = RetrofitFactory.create(IApiStores.class).homePageInfo(GsonUtil.getRequestBody(ask))
                .blockingFirst().getData().getPlanCount();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE);
        main = Robolectric.buildActivity(MainHealthActivity.class).setup();
        MainHealthActivity screen = main.get();
        TextView sugarText = screen.findViewById(R.id.tv_sugar);
        StandInSession.await(() -> "6.2mmol".contentEquals(sugarText.getText()));
        assertEquals("[自检提醒]今天有" + planCount + "项检查要做",
                ((TextView) screen.findViewById(R.id.tv_remind_self)).getText().toString());
        assertEquals("128mmHg\n82mmHg", ((TextView) screen.findViewById(R.id.tv_press)).getText().toString());

        screen.findViewById(R.id.ll_l1).performClick();
        RouteOutcome.expect("/dpco/ResultCheckActivity", "com.comm.dpco.activity.check.ResultCheckActivity");
    }
}

package com.pelsatec.patient.acitivity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** P13: the dashboard's plan reminder, latest readings and care-team rows from the stand-in. */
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

        // The care team's nurse row carries the nurse tag and avatar.
        RecyclerView rows = screen.findViewById(R.id.rv_patient);
        View nurse = row(rows, "赵敏");
        assertEquals("护理", ((TextView) nurse.findViewById(R.id.tv_role_tag)).getText().toString());
        assertEquals(R.mipmap.img_avatar_nurse,
                shadowOf(((ImageView) nurse.findViewById(R.id.iv_avatar)).getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.ll_l1).performClick();
        RouteOutcome.expect("/dpco/ResultCheckActivity", "com.comm.dpco.activity.check.ResultCheckActivity");
    }

    /** The list's row of that name, bound by the screen's adapter (the list shows only the first rows). */
    private static View row(RecyclerView rows, String name) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (name.contentEquals(((TextView) holder.itemView.findViewById(R.id.tv_msg_title)).getText())) {
                return holder.itemView;
            }
        }
        return null;
    }
}

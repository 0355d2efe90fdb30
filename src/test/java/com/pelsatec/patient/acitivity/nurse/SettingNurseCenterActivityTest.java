/*
 * Checks a care relation from end to end. The test creates the relation on a BackendServer through
 * IApiStores, renders it as a NurseListAdapter row and sends the clicked bean through the
 * SettingNurseCenterActivity route. It then presses the unbind button. The IO scheduler is
 * replaced by a trampoline so that both the test's Retrofit calls and the screen's requests run on
 * the calling thread. The finally block resets RxJavaPlugins and stops the server. The relation
 * list is read back from the server before and after the unbind.
 */
package com.pelsatec.patient.acitivity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.patient.adapter.NurseListAdapter;
import com.pelsatec.patient.bean.NurseBean;
import com.pelsatec.patient.util.rx.IApiStores;
import com.pelsatec.stub.backend.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A relation row in NurseListAdapter opens the detail screen by its route, which unbinds it at the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingNurseCenterActivityTest {

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void rowShowsTheRelationAndTheDetailScreenUnbindsIt() throws Exception {
        BackendServer backend = BackendServer.start();
        // With the trampoline, work subscribed on the io scheduler runs at once on the caller. The
        // screen's requests therefore finish before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            StandInSession.login(backend);
            IApiStores api = RetrofitFactory.create(IApiStores.class);
            ArrayMap<String, Object> add = new ArrayMap<>();
            add.put("mobile", "13900000021");
            // Adds the relation by mobile number. blockingFirst waits for the single response, and
            // the response body is ignored.
            api.AddCarePatientRelation(GsonUtil.getRequestBody(add)).blockingFirst();
            List<NurseBean> relations = api.SearchRelation(GsonUtil.getRequestBody(new ArrayMap<>())).blockingFirst().getDataList();
            // Exactly one relation is expected, so index 0 in the row binding below is the
            // relation just added.
            assertEquals(1, relations.size());

            NurseListAdapter adapter = new NurseListAdapter();
            adapter.setData(relations);
            // A one-element array lets the lambda store the clicked bean, because a lambda cannot
            // assign a local variable.
            NurseBean[] clicked = new NurseBean[1];
            adapter.setListener(bean -> clicked[0] = bean);
            // A raw RecyclerView.Adapter lets createViewHolder and bindViewHolder be called
            // without naming the adapter's holder type. This is why the test suppresses the
            // rawtypes and unchecked warnings.
            RecyclerView.Adapter rows = adapter;
            // The FrameLayout serves only as the parent for inflating the row, with view type 0.
            RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            rows.bindViewHolder(row, 0);
            assertEquals("陈静", ((TextView) row.itemView.findViewById(R.id.tv_adapter_nurse_patinet_name)).getText().toString());
            assertEquals("13900000021", ((TextView) row.itemView.findViewById(R.id.tv_adapter_nurse_name)).getText().toString());
            assertEquals("未注册", ((TextView) row.itemView.findViewById(R.id.tv_adapter_nurse_status)).getText().toString());
            // The click goes through the row's listener into clicked[0]. If no listener fires, the
            // route below carries a null bean.
            row.itemView.performClick();

            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/patient/nurse/SettingNurseCenterActivity")
                    .withSerializable(SettingNurseCenterActivity.Intent_Nurse, clicked[0]).navigation();
            // The Intent carries the serializable bean under Intent_Nurse, as a real navigation
            // would.
            Intent intent = RouteOutcome.expect("/patient/nurse/SettingNurseCenterActivity", SettingNurseCenterActivity.class.getName());
            SettingNurseCenterActivity activity = Robolectric.buildActivity(SettingNurseCenterActivity.class, intent).setup().get();
            assertEquals("陈静", ((TextView) activity.findViewById(R.id.txt_setting_nurse_patient)).getText().toString());

            activity.findViewById(R.id.btn_setting_nurse_dissolution).performClick();
            // Runs the unbind response and the finish it triggers on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            // Asked again, the server lists no relation, so the unbind reached the server and was
            // not only a screen change.
            assertTrue(api.SearchRelation(GsonUtil.getRequestBody(new ArrayMap<>())).blockingFirst().getDataList().isEmpty());
        } finally {
            RxJavaPlugins.reset();
            backend.stop();
        }
    }
}

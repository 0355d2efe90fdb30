/*
 * Opens the agreement screen by its route against a local BackendServer. It reads, by reflection,
 * the presenter held by the CMvpActivity base and that presenter's mvpView. The view must be the
 * activity right after setup and must be null after destroy. In between, the test waits for the
 * server's agreement text to fill the screen and checks the toolbar title.
 */
package com.pelsatec.patient.acitivity.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    /** The agreement screen through the MVP base: the presenter is attached before the request and detached on destroy. */
    @Test
    public void routeShowsTheServersTemplateAndTheMvpBaseAttachesAndDetaches() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            // The API address is set before the screen is built, so the screen's request goes to
            // this server.
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, backend.url());
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/patient/Agreement").navigation();
            Intent intent = RouteOutcome.expect("/patient/Agreement", AgreementActivity.class.getName());
            ActivityController<AgreementActivity> controller = Robolectric.buildActivity(AgreementActivity.class, intent).setup();
            AgreementActivity activity = controller.get();
            // mPresenter is declared on CMvpActivity, so it is looked up there. getDeclaredField
            // only sees fields declared by the exact class it is called on.
            Object presenter = field(com.comm.util.base.CMvpActivity.class, "mPresenter", activity);
            assertSame(activity, view(presenter));

            TextView text = activity.findViewById(R.id.tv_agreement);
            // The text loads asynchronously, so the test polls until the view is non-empty rather
            // than idling once.
            StandInSession.await(() -> text.getText().length() > 0);
            assertEquals("注册协议", activity.mToolBarTitle.getText().toString());

            controller.pause().stop().destroy();
            // Destroy must detach the presenter from its view, leaving mvpView null.
            assertNull(view(presenter));
        } finally {
            backend.stop();
        }
    }

    /**
     * Reads the mvpView field declared on CBasePresenter.
     */
    private static Object view(Object presenter) throws Exception {
        return field(com.comm.util.base.CBasePresenter.class, "mvpView", presenter);
    }

    /**
     * Reads a field of any visibility declared on owner. A renamed or missing field throws
     * NoSuchFieldException, which fails the test.
     */
    private static Object field(Class<?> owner, String name, Object target) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}

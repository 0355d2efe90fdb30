/*
 * Checks that BindPhoneActivity, opened through its route without a login, asks a BackendServer
 * for an SMS code for the entered mobile. It then hands over to ValidateCodeActivity in bind mode.
 * The API base URL is pointed at the server through SharedPreferences. The IO scheduler is
 * replaced by a trampoline so the code request completes before the looper is run. The finally
 * block undoes both.
 */
package com.pelsatec.patient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.code.ValidateCodeActivity;
import com.pelsatec.stub.backend.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A WeChat account's phone gets a code, and the code screen opens in bind mode. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void phoneGetsACodeAndOpensTheCodeScreenToBindIt() throws Exception {
        BackendServer backend = BackendServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            // No login is done; only the stored base URL sends requests to this server.
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, backend.url());
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/patient/BindPhoneActivity").navigation();
            Intent intent = RouteOutcome.expect("/patient/BindPhoneActivity", BindPhoneActivity.class.getName());
            BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();

            String mobile = "13900004004";
            ((EditText) activity.findViewById(R.id.login_username)).setText(mobile);
            activity.findViewById(R.id.login_btn).performClick();
            // Runs the posted response handling and navigation on the main looper.
            shadowOf(Looper.getMainLooper()).idle();

            // The server holds a code for this number, so the request went out with the typed
            // mobile.
            assertNotNull(backend.store().lastCode(mobile));
            Intent next = RouteOutcome.expect("/patient/ValidateCodeActivity", ValidateCodeActivity.class.getName());
            // The mobile reaches the code screen as the Intent_Phone_Number extra.
            assertEquals(mobile, next.getStringExtra(ValidateCodeActivity.Intent_Phone_Number));
            // The default false makes this assertion fail when the bind-mode extra is missing.
            assertTrue(next.getBooleanExtra(ValidateCodeActivity.PARAM_IS_NEED_PHONE, false));
            // The bind screen finishes itself after handing over to the code screen.
            assertTrue(activity.isFinishing());
        } finally {
            RxJavaPlugins.reset();
            backend.stop();
        }
    }
}

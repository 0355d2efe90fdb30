/*
 * Covers two ways into the app from LoginActivity against a BackendServer. The first is an SMS
 * code request, which sends nothing until the agreement box is checked. The second is WeChat
 * sign-in: the same authorization code first leads to phone binding, and after a phone is bound
 * through IApiStores it leads to the main screen. Each test points the API base URL at its server
 * through SharedPreferences and replaces the IO scheduler with a trampoline, undoing both in
 * finally. Routes are checked through RouteOutcome.expect, which returns the Intent of the
 * recorded navigation and checks its target.
 */
package com.pelsatec.patient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.WeChatAnswer;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.code.ValidateCodeActivity;
import com.pelsatec.patient.util.rx.IApiStores;
import com.pelsatec.patient.wxapi.WXEntryActivity;
import com.pelsatec.stub.backend.BackendServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Sign-in by SMS code and by WeChat from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Phone and agreement → the stand-in sends an SMS code → the code screen opens with the phone. */
    @Test
    public void agreedPhoneGetsACodeAndOpensTheCodeScreen() throws Exception {
        BackendServer backend = BackendServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, backend.url());
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/patient/LoginActivity").navigation();
            Intent intent = RouteOutcome.expect("/patient/LoginActivity", LoginActivity.class.getName());
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

            String mobile = "13900003003";
            ((EditText) activity.findViewById(R.id.login_username)).setText(mobile);
            activity.findViewById(R.id.login_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With the box unchecked, the click sends no request, so the server has no code for
            // this number.
            assertNull("not agreed yet", backend.store().lastCode(mobile));

            ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
            // The same click now sends the request, because the box is checked.
            activity.findViewById(R.id.login_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(backend.store().lastCode(mobile));
            Intent next = RouteOutcome.expect("/patient/ValidateCodeActivity", ValidateCodeActivity.class.getName());
            assertEquals(mobile, next.getStringExtra(ValidateCodeActivity.Intent_Phone_Number));
        } finally {
            RxJavaPlugins.reset();
            backend.stop();
        }
    }

    /**
     * The WeChat button has the SDK send its request to WeChat (absent here); WeChat's answer
     * reaches WXEntryActivity, which hands the code to this screen → MemberAppWchatLogin: an unknown
     * account goes to bind a phone, the same account once bound opens the main screen.
     */
    @Test
    public void weChatCodeSignsInUnknownAccountBindsAPhoneKnownOpensMain() throws Exception {
        BackendServer backend = BackendServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, backend.url());
            RouteOutcome.useThisApplication();
            // Built without an Intent, as a plain launch would start it.
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            ((CheckBox) login.get().findViewById(R.id.cb_agree)).setChecked(true);
            login.get().findViewById(R.id.iv_wechat).performClick();
            // The next started activity belongs to the com.tencent.mm package, so the SDK tried to
            // open WeChat.
            assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

            SendAuth.Resp resp = new SendAuth.Resp();
            // This response is delivered twice, so the server receives the same code both times.
            resp.code = "auth-7";
            // The answer Intent is built for WXEntryActivity and reaches the open LoginActivity
            // through newIntent.
            login.newIntent(WeChatAnswer.deliver(resp, WXEntryActivity.class));
            shadowOf(Looper.getMainLooper()).idle();
            // For this code the route leads to BindPhoneActivity.
            RouteOutcome.expect("/patient/BindPhoneActivity", BindPhoneActivity.class.getName());

            IApiStores api = RetrofitFactory.create(IApiStores.class);
            ArrayMap<String, Object> bind = new ArrayMap<>();
            bind.put("mobileNumber", "13900007007");
            // The binding is done directly through the API instead of through the bind screens:
            // request a code, then read it from the server's store.
            api.verificationCode(GsonUtil.registerRequestBody(bind)).blockingFirst();
            bind.put("verificationCode", backend.store().lastCode("13900007007"));
            // The test requires status code 0 from wechatLoginReplenishmMobile before delivering
            // the code again.
            assertEquals(0, api.wechatLoginReplenishmMobile(GsonUtil.getRequestBody(bind)).blockingFirst().getMeta().getStatusCode());

            // The same code is delivered a second time, now with a phone bound to the account.
            login.newIntent(WeChatAnswer.deliver(resp, WXEntryActivity.class));
            shadowOf(Looper.getMainLooper()).idle();
            // The main screen's class name is given as a string because that class is not imported
            // here.
            RouteOutcome.expect("/patient/MainHealthActivity", "com.pelsatec.patient.acitivity.MainHealthActivity");
        } finally {
            RxJavaPlugins.reset();
            backend.stop();
        }
    }
}

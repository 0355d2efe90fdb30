/*
 * Follows a new mobile number through LoginInfoSupplyActivity. The test itself requests and
 * verifies an SMS code through IApiStores, then opens the screen with the mobile and code as route
 * extras. It fills in name, sex and birthday through the screen's own sheet and picker, and
 * submits. It then checks the stored session token against the BackendServer, the created patient
 * held by StringUtil, the stored patient code and the main route. Finally it points the base URL
 * at an unreachable address and checks both failure toasts. The IO scheduler is a trampoline
 * throughout, and it is reset along with the server in finally.
 */
package com.pelsatec.patient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.BottomListSheetFrag;
import com.android.util.DateUtil;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.bean.Patient;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.pro.StringUtil;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.patient.util.rx.IApiStores;
import com.pelsatec.stub.backend.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** A new user's name, sex and birthday → Patient/Create → AppVerification → session and main route. */
@RunWith(RobolectricTestRunner.class)
public class LoginInfoSupplyActivityTest {

    @Test
    public void profileCreatesThePatientAndSignsIn() throws Exception {
        BackendServer backend = BackendServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, backend.url());
            RouteOutcome.useThisApplication();
            // What the code screen has done for a new mobile: code sent and checked once.
            String mobile = "13900005005";
            IApiStores api = RetrofitFactory.create(IApiStores.class);
            ArrayMap<String, Object> send = new ArrayMap<>();
            send.put("mobileNumber", mobile);
            // The code requests use registerRequestBody, while the other calls use getRequestBody.
            api.verificationCode(GsonUtil.registerRequestBody(send)).blockingFirst();
            // Reads the code the server generated for this number.
            String code = backend.store().lastCode(mobile);
            send.put("verificationCode", code);
            // The verification must report -1 for this fresh number, which is the state the info
            // screen starts from.
            assertEquals(-1, api.appVerification(GsonUtil.registerRequestBody(send)).blockingFirst().getData().getPatientExist());

            ARouter.getInstance().build("/patient/LoginInfoSupplyActivity").withString("param_mobile", mobile)
                    .withString("PARAM_VERSION_CODE", code).navigation();
            Intent intent = RouteOutcome.expect("/patient/LoginInfoSupplyActivity", LoginInfoSupplyActivity.class.getName());
            LoginInfoSupplyActivity activity = Robolectric.buildActivity(LoginInfoSupplyActivity.class, intent).setup().get();

            ((EditText) activity.findViewById(R.id.et_name_patient)).setText("王芳");
            activity.findViewById(R.id.tv_sex).performClick();
            idle();
            // Running the looper shows the sheet, which is then found by its tag
            // BottomDialogCheckResult.
            BottomListSheetFrag sheet = (BottomListSheetFrag) activity.getSupportFragmentManager().findFragmentByTag("BottomDialogCheckResult");
            ((ViewGroup) sheet.getView()).getChildAt(1).performClick();
            idle();
            // Child 1 of the sheet's root view is the chosen option. It sets this text and,
            // further on, sex 0 on the created patient.
            assertEquals("女", ((TextView) activity.findViewById(R.id.tv_sex)).getText().toString());

            activity.findViewById(R.id.tv_birthday_select).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // Confirming the picker without moving it keeps its starting date, today, formatted as
            // yyyy-MM-dd.
            picker.findViewById(R.id.tv_finish).performClick();
            String today = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
            assertEquals(today, ((TextView) activity.findViewById(R.id.tv_birthday_select)).getText().toString());

            activity.findViewById(R.id.tv_remote_ready_check).performClick();
            idle();
            String token = (String) SharedPreferencesUtils.getParam(activity, GsonUtil.SHARE_TOKEN_KEY, "");
            // The token stored after sign-in must be one for which the server holds a session.
            assertTrue(backend.store().hasSession(token));
            // StringUtil holds the signed-in bean, and its first patient is the one just created.
            Patient created = StringUtil.INSTANCE.getGetBean().getPatientList().get(0);
            assertEquals("王芳", created.getPatientName());
            assertEquals(0, created.getSex());
            assertEquals(today, created.getBirthday());
            // The default -1 makes this fail when no patient code was stored.
            assertEquals(created.getPatientCode(), SharedPreferencesUtils.getParam(activity, GsonUtil.SHARE_PATIENTCODE_KEY, -1));
            RouteOutcome.expect("/patient/MainHealthActivity", "com.pelsatec.patient.acitivity.MainHealthActivity");

            // Requests that cannot reach the server are reported: the record's creation, then the sign-in.
            SharedPreferencesUtils.setParam(activity, RetrofitFactory.KEY_API_URL, "http://127.0.0.1:1/");
            Thread.sleep(1000); // the submit button takes one click a second
            activity.findViewById(R.id.tv_remote_ready_check).performClick();
            idle();
            assertEquals("提交失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
            // Calls patientCreate directly with null to reach the sign-in request without a
            // successful creation; that request fails too.
            activity.patientCreate(null);
            idle();
            assertEquals("登录失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
        } finally {
            RxJavaPlugins.reset();
            backend.stop();
        }
    }

    /**
     * Runs everything queued on the main looper, such as posted responses, the sheet and
     * navigation.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

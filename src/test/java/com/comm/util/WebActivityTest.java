package com.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.SPUtils;
import com.comm.util.pro.Constant;
import com.comm.util.pro.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String WEB = "http://127.0.0.1:8090/web";
    /** The page every non-builder mode starts from: H5 base, module "mobile", operate way and session. */
    private static final String BASE = WEB + "/mobile/?operateWay=4&sessionId=tok&";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RouteOutcome.useThisApplication();
        SharedPreferencesUtils.setParam(app, Constant.KEY_WEB_URL, WEB);
        SharedPreferencesUtils.setParam(app, "shareToken", "tok");
        SharedPreferencesUtils.setParam(app, "share.patientCode", 12);
    }

    /** Opens the page the way the app does, through the route, and returns it. */
    private WebActivity open(String... extras) {
        Postcard postcard = ARouter.getInstance().build("/comm/WebActivity");
        for (int i = 0; i < extras.length; i += 2) postcard.withString(extras[i], extras[i + 1]);
        postcard.navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("route /comm/WebActivity", intent);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebView web(WebActivity page) {
        return page.findViewById(R.id.web_view);
    }

    private String loaded(String... extras) {
        return shadowOf(web(open(extras))).getLastLoadedUrl();
    }

    @Test
    public void sessionPageModesLoadTheirUrls() {
        assertEquals(BASE + "from=android&patientCode=12&moduleName=base#/HealthPlanFuture/android/12",
                loaded("WEB_FROM", "HEALTH_PLAN", "Intent.Patient.Code", "12"));
        assertEquals(BASE + "from=android&sourceType=3&mobile=138#/PatientScreeningList/android/3/138",
                loaded("WEB_FROM", "ScreeningListPatient", "param_mobile", "138", "url", "#/PatientScreeningList/android/3/138"));
        assertEquals(BASE + "&sourceType=3#/ScreeningReport/9/3",
                loaded("WEB_FROM", "ScreeningReport", "url", "#/ScreeningReport/9/3"));
        assertEquals(BASE + "from=android&sourceType=2&pageTitle=筛查列表",
                loaded("WEB_FROM", "ScreeningListDoc"));
        assertEquals(BASE + "#/AbnormalRemindDetail?id=3",
                loaded("WEB_FROM", "AbnormalRemindDetail", "title", "异常详情", "url", "#/AbnormalRemindDetail?id=3"));
        assertEquals("http://127.0.0.1:8090/find/1",
                loaded("WEB_FROM", "FIND_URL", "PARAM_CHECK_ONE", "http://127.0.0.1:8090/find/1"));
    }

    @Test
    public void builderModesLoadModulePagesWithHashRoutes() {
        String pay = "pushChannel=PATIENT_SUGAR_FOOT_APP&from=android#/";
        assertEquals(WEB + "/mobileProduct/?sessionId=tok&operateWay=4&" + pay + "MyOrder/android/PATIENT_SUGAR_FOOT_APP",
                loaded("WEB_FROM", "PERSON_ORDER"));
        assertEquals(WEB + "/mobileProduct/?sessionId=tok&operateWay=4&contractCode=C100&" + pay + "OrderDetail/android/PATIENT_SUGAR_FOOT_APP/C100",
                loaded("WEB_FROM", "ORDER_DETAIL", "PARAM_CHECK_ONE", "C100"));
        assertEquals(WEB + "/mobileProduct/?sessionId=tok&operateWay=4&patientCode=12&patientName=张三#/MyService/张三/12",
                loaded("WEB_FROM", "MINE_SERVICE", "Intent.Patient.Code", "12", "PARAM_CHECK_ONE", "张三"));
        assertEquals(WEB + "/mobile/?patientName=张三&mobile=138&sessionId=tok&operateWay=4&sourceType=3#/PrepareScreening",
                loaded("WEB_FROM", "start_screen", "param_mobile", "138", "param_patient_name", "张三"));
        assertEquals(WEB + "/mobileMeasure/?sessionId=tok&operateWay=4&patientCode=12&taskId=T7#/MyService/12/T7",
                loaded("WEB_FROM", "SERVICE_MEASURE", "Intent.Patient.Code", "12", "PARAM_CHECK_ONE", "T7"));
        assertEquals(WEB + "/mobile/?sessionId=tok&operateWay=4&source=personalCenter#/CtrlRelativePatient",
                loaded("WEB_FROM", "MANAGER_FAMILY"));
    }

    @Test
    public void resultCheckShowsTitleSwitchesToTheChartAndDialsPhoneLinks() {
        WebActivity page = open("WEB_FROM", "RESULT_CHECK", "Intent.Patient.Code", "12", "url", "#/GlucoseDetail", "title", "血糖详情");
        WebView web = web(page);
        String list = BASE + "&patientCode=12";
        assertEquals(list + "#/GlucoseDetail", shadowOf(web).getLastLoadedUrl());
        assertEquals("血糖详情", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, list);
        assertFalse(loading.isShowing());

        page.findViewById(R.id.iv_switch).performClick();
        assertEquals(list + "#/GlucoseChart", shadowOf(web).getLastLoadedUrl());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    private WebLoginInterface bridge(WebActivity page) {
        return (WebLoginInterface) shadowOf(web(page)).getJavascriptInterface("Android");
    }

    @Test
    public void appLoginAsksForLoginOrPhoneBindingOrAnswersThePage() {
        WebActivity page = open("WEB_FROM", "FIND_URL", "PARAM_CHECK_ONE", "http://127.0.0.1:8090/find/1");
        WebLoginInterface bridge = bridge(page);

        bridge.appLogin();
        RouteOutcome.expect("/patient/LoginActivity", "com.pelsatec.patient.login.LoginActivity");

        SPUtils.getInstance("file_login_bean").put("key_login_bean", "{\"isPatient\":\"1\"}");
        bridge.appLogin();
        RouteOutcome.expect("/patient/BindPhoneActivity", "com.pelsatec.patient.login.BindPhoneActivity");

        SPUtils.getInstance("file_login_bean").put("key_login_bean", "{\"isPatient\":\"0\"}");
        bridge.appLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:appLoginCallBack('tok','4')", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void bridgeOpensPayPhotoFindAndMeasureScreens() {
        WebLoginInterface bridge = bridge(open("WEB_FROM", "MANAGER_FAMILY"));

        bridge.gotoPay("C100");
        Intent pay = RouteOutcome.expect("/patient/PayActivity", "com.pelsatec.patient.acitivity.pay.PayActivity");
        if (pay != null) assertEquals("C100", pay.getStringExtra("PARAMS_01"));

        bridge.skipToPhotoPage("张三", "Q1", "3", "2", "A1");
        RouteOutcome.expect("/dpco/ScreenPhotoActivity", "com.comm.dpco.activity.screen.ScreenPhotoActivity");

        bridge.gotoFindDetailPage("http://127.0.0.1:8090/find/2");
        Intent find = RouteOutcome.expect("/comm/WebActivity", WebActivity.class.getName());
        assertEquals("FIND_URL", find.getStringExtra("WEB_FROM"));
        assertEquals("http://127.0.0.1:8090/find/2", find.getStringExtra("PARAM_CHECK_ONE"));

        bridge.gotoMeasurePage("bloodPressure", "12");
        Intent measure = RouteOutcome.expect("/ble/BloodPressActivity", "com.pelsatec.ble.layer.press.BloodPressActivity");
        if (measure != null) {
            ArrayList<String> names = measure.getStringArrayListExtra("PARAM_CHECK_ONE");
            assertEquals("Yuwell BP-YE8600A", names.get(0));
        }
    }
}

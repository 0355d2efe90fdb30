package com.comm.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.ArrayMap;

import com.android.util.AppUtil;
import com.comm.util.bean.PatientBeanLogin;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.util.rx.IApiStores;
import com.pelsatec.stub.backend.BackendServer;

import java.util.function.BooleanSupplier;

/** Test support: signs the seeded patient in at the backend stand-in by the app's own calls. */
public final class StandInSession {
    /** The mobile of the patient the stand-in's seed registers (patientCode 1001). */
    public static final String MOBILE = "13800001001";

    private StandInSession() {
    }

    /** Points the app at the server, logs in by SMS code and stores the session as the app does; returns it. */
    public static PatientBeanLogin login(BackendServer server) {
        SharedPreferencesUtils.setParam(AppUtil.getApp(), RetrofitFactory.KEY_API_URL, server.url());
        IApiStores api = RetrofitFactory.create(IApiStores.class);
        ArrayMap<String, Object> send = new ArrayMap<>();
        send.put("mobileNumber", MOBILE);
        api.verificationCode(GsonUtil.registerRequestBody(send)).blockingFirst();
        ArrayMap<String, Object> verify = new ArrayMap<>();
        verify.put("mobileNumber", MOBILE);
        verify.put("verificationCode", server.store().lastCode(MOBILE));
        PatientBeanLogin login = api.appVerification(GsonUtil.registerRequestBody(verify)).blockingFirst().getData();
        SharedPreferencesUtils.setParam(AppUtil.getApp(), GsonUtil.SHARE_TOKEN_KEY, login.getSessionId());
        SharedPreferencesUtils.setParam(AppUtil.getApp(), GsonUtil.SHARE_PATIENTCODE_KEY,
                login.getPatientList().get(0).getPatientCode());
        return login;
    }

    /** Runs the main looper until the condition holds (answers come back from the io thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Inserts a blood pressure reading through the app's own call; returns the answer's status code. */
    public static int insertPressure(int high, int low, int jump) {
        ArrayMap<String, Object> pressure = new ArrayMap<>();
        pressure.put("pressureHighValue", high);
        pressure.put("pressureLowValue", low);
        pressure.put("jumpValue", jump);
        return RetrofitFactory.create(ICommonApis.class).bloodPressureInfoInsert(GsonUtil.getRequestBody(pressure))
                .blockingFirst().getMeta().getStatusCode();
    }

    /** Inserts a blood glucose reading through the app's own call; returns the answer's status code. */
    public static int insertGlucose(Object value, Object mealStatus) {
        ArrayMap<String, Object> glucose = new ArrayMap<>();
        glucose.put("dataValue", value);
        glucose.put("mealStatus", mealStatus);
        return RetrofitFactory.create(ICommonApis.class).bloodSugarInfoInsert(GsonUtil.getRequestBody(glucose))
                .blockingFirst().getMeta().getStatusCode();
    }
}

/*
 * Checks the JSON request bodies that GsonUtil builds from a parameter map. getRequestBody adds
 * operate_way and the stored session and patient code, and noPatientCodeRequestBody leaves the
 * patient code out. The BLE module's own GsonUtil must produce identical JSON. Preferences seeded
 * before each test supply the session and patient values, and each body is read back by writing it
 * into an okio Buffer and parsing the text.
 */
package com.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.android.util.AppUtil;
import com.comm.util.pro.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsonUtilTest {

    @Before
    public void storeSession() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        SharedPreferencesUtils.setParam(app, GsonUtil.SHARE_TOKEN_KEY, "tok-1");
        // Stored as an int, it comes back in the body as the number 42.
        SharedPreferencesUtils.setParam(app, GsonUtil.SHARE_PATIENTCODE_KEY, 42);
    }

    private static JsonObject json(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        // writeTo serialises the body exactly as it would be sent, so the assertions see the real
        // JSON.
        body.writeTo(buffer);
        return JsonParser.parseString(buffer.readUtf8()).getAsJsonObject();
    }

    private static Map<String, Object> params() {
        Map<String, Object> map = new HashMap<>();
        map.put("checkDate", "20240105");
        return map;
    }

    @Test
    public void requestBodyCarriesWaySessionAndPatient() throws Exception {
        JsonObject body = json(GsonUtil.getRequestBody(params()));
        // operate_way is not in params(), so getRequestBody itself adds the value "4".
        assertEquals("4", body.get("operate_way").getAsString());
        assertEquals("tok-1", body.get("sessionId").getAsString());
        assertEquals(42, body.get("patientCode").getAsInt());
        assertEquals("20240105", body.get("checkDate").getAsString());
    }

    @Test
    public void noPatientCodeBodyLeavesThePatientOut() throws Exception {
        JsonObject body = json(GsonUtil.noPatientCodeRequestBody(params()));
        assertEquals("tok-1", body.get("sessionId").getAsString());
        assertFalse(body.has("patientCode"));
    }

    @Test
    public void measurementUploadBodiesOfTheBleModuleMatchTheRequestBody() throws Exception {
        JsonObject expected = json(GsonUtil.getRequestBody(params()));
        String text = com.pelsatec.ble.util.GsonUtil.mapParamToJson(params());
        // JsonObject equality compares members without regard to their order, so the two builders
        // may order keys differently.
        assertEquals(expected, json(com.pelsatec.ble.util.GsonUtil.strToRequestBody(text)));
        assertEquals(expected, json(com.pelsatec.ble.util.GsonUtil.getRequestBodyBranchPerson(params())));
    }
}

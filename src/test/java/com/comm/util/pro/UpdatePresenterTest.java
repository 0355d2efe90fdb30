/*
 * Logs in over plain HTTP against a BackendServer by requesting a verification code and then
 * verifying it. It then checks that UpdatePresenter.systemMsGInfoUpdate turns the first system
 * message's readStatus from 0 to 1. post sends JSON with OkHttp and parses the reply. readStatus
 * queries the message list for the session and union user id.
 */
package com.comm.util.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.comm.util.GsonUtil;
import com.comm.util.rx.RetrofitFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The messages screen marks the patient's system messages read on the server. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePresenterTest {
    private BackendServer server;

    /**
     * A fresh server per test, with its URL stored under RetrofitFactory.KEY_API_URL before the
     * presenter issues any request.
     */
    @Before
    public void start() throws Exception {
        server = BackendServer.start();
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Blocking call on the test thread; the whole response body is parsed as one JSON object.
     */
    private JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    private int readStatus(String session, String unionUserId) throws Exception {
        JsonObject answer = post("SystemMsg/SystemMsgInfoSearch",
                "{\"sessionId\":\"" + session + "\",\"receiveCode\":\"" + unionUserId + "\"}");
        // Reads only the first message's readStatus; an empty dataList would throw
        // IndexOutOfBoundsException.
        return answer.getAsJsonArray("dataList").get(0).getAsJsonObject().get("readStatus").getAsInt();
    }

    @Test
    public void systemMessagesAreMarkedRead() throws Exception {
        post("VerificationCode/SendVerificationCode", "{\"mobileNumber\":\"13800001001\"}");
        // The code comes from the server's store; the reply's data object then supplies the
        // session and union user id.
        JsonObject login = post("App/AppVerification", "{\"mobileNumber\":\"13800001001\",\"verificationCode\":\""
                + server.store().lastCode("13800001001") + "\"}").getAsJsonObject("data");
        String session = login.get("sessionId").getAsString();
        String unionUserId = login.get("unionUserId").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        // The session is stored under SHARE_TOKEN_KEY before the presenter is created and used.
        SharedPreferencesUtils.setParam(app, GsonUtil.SHARE_TOKEN_KEY, session);
        assertEquals(0, readStatus(session, unionUserId));

        new UpdatePresenter().systemMsGInfoUpdate(unionUserId);

        // Polls for up to 5 seconds, idling the main looper between checks so callbacks posted to
        // it can run. On timeout the final assert fails with a read status of 0.
        long end = System.currentTimeMillis() + 5000;
        while (readStatus(session, unionUserId) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, readStatus(session, unionUserId));
    }
}

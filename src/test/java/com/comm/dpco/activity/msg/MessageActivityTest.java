/*
 * Checks that the messages screen lists the server's seeded message, speaks it, and marks it read
 * at the server. The logged-in user's unionUserId is stored in SPUtils before the route is opened.
 * After the list shows one row, the test takes the private TextToSpeech from the AudioBdManager
 * singleton by reflection and reports a successful init. It then checks the text spoken and polls
 * the server until the message's readStatus is 1.
 */
package com.comm.dpco.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.util.ArrayMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.SPUtils;
import com.comm.dpco.R;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The route opens the messages: the seeded message is listed, spoken, and marked read at the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void routeListsSpeaksAndMarksRead() throws Exception {
        server = BackendServer.start();
        String unionUserId = StandInSession.login(server).getUnionUserId();
        // The id is stored before the screen opens, and the same id is later the receiveCode
        // queried in serverSays.
        SPUtils.getInstance("file_login_bean").put("rongyun_unionUserId", unionUserId);
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/dpco/MessageActivity").navigation();
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class,
                RouteOutcome.expect("/dpco/MessageActivity", MessageActivity.class.getName())).setup().get();

        RecyclerView list = page.findViewById(R.id.recycle_view);
        StandInSession.await(() -> list.getAdapter().getItemCount() == 1);
        // The host's speech engine comes up when told to; text asked for before that is spoken then.
        Field engine = com.comm.util.speak.AudioBdManager.class.getDeclaredField("tts");
        engine.setAccessible(true);
        TextToSpeech tts = (TextToSpeech) engine.get(com.comm.util.speak.AudioBdManager.getInstance());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Robolectric's TextToSpeech shadow records the last text passed to speak, which is what
        // this compares.
        assertEquals("您的签约团队已为您制定每日自检计划。", shadowOf(tts).getLastSpokenText());

        // Marking read happens in a separate request, so the raw JSON reply is polled for the read
        // flag.
        StandInSession.await(() -> serverSays(unionUserId).contains("\"readStatus\":1"));
        assertEquals("温馨提示", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The receiver's messages as the server lists them now, read status included. */
    private String serverSays(String receiveCode) {
        ArrayMap<String, Object> ask = new ArrayMap<>();
        ask.put("receiveCode", receiveCode);
        try {
            // The list request is posted with OkHttp outside the app's Retrofit setup, and its
            // body comes from noPatientCodeRequestBody.
            return new OkHttpClient().newCall(new Request.Builder().url(server.url() + "SystemMsg/SystemMsgInfoSearch")
                    .post(GsonUtil.noPatientCodeRequestBody(ask)).build()).execute().body().string();
        } catch (java.io.IOException e) {
            // IOException is wrapped as unchecked so serverSays can be called inside the await
            // lambda.
            throw new IllegalStateException(e);
        }
    }
}

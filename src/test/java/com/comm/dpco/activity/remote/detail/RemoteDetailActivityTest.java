/*
 * Drives the remote-check detail screen against a BackendServer. Preferences supply the API URL, a
 * doctor session and an app config holding the video host, and an ARouter navigation with record
 * id 303 and status "3" yields the Intent the activity is built from. The test waits for the
 * loaded patient data, checks that the player's source is built from the configured host and the
 * record id, then submits a note and waits for the success toast. A second instance opened with
 * status "4" must show that note in a non-focusable field. Destroying the first instance must
 * start BaseVideoService, after which the player no longer plays.
 */
package com.comm.dpco.activity.remote.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.pro.BaseVideoService;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/** A doctor opens a remote check's report: the video replays from the configured host, the record is saved. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDetailActivityTest {
    /**
     * Created in the test and shut down in stop(), so each run gets its own backend and store.
     */
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void routeReplaysTheVideoAndSavesTheRecord() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The API base URL is read from preferences, so storing server.url() sends the activity's
        // calls to this test's backend.
        SharedPreferencesUtils.setParam(app, RetrofitFactory.KEY_API_URL, server.url());
        SharedPreferencesUtils.setParam(app, "doc_session_id", "doc-session-11");
        SharedPreferencesUtils.setParam(app, "doc_doctor_id", 11);
        // The config as the splash stores it after decoding.
        SharedPreferencesUtils.setParam(app, "keyAppConfig", "{\"agora.video_host\":\"http://127.0.0.1:9/video/\"}");
        // Must come before the navigation, so that ARouter starts the activity on this application
        // and its shadow records the Intent.
        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/dpco/RemoteDetailActivity").withInt("PARAMS_01", 303).withString("taskStatus", "3").navigation();
        // expect asserts that the route started RemoteDetailActivity and returns that Intent with
        // its PARAMS_01 and taskStatus extras.
        Intent intent = RouteOutcome.expect("/dpco/RemoteDetailActivity", RemoteDetailActivity.class.getName());
        ActivityController<RemoteDetailActivity> controller = Robolectric.buildActivity(RemoteDetailActivity.class, intent).setup();
        RemoteDetailActivity page = controller.get();

        TextView name = page.findViewById(R.id.tv_patient_name);
        // The patient data arrives asynchronously, so await pumps the main looper until the name
        // TextView holds the expected text.
        StandInSession.await(() -> "周强".contentEquals(name.getText()));
        assertEquals("08分12秒", ((TextView) page.findViewById(R.id.tv_video_time)).getText().toString());
        IMediaPlayer player = ((IjkVideoView) page.findViewById(R.id.ijk_video)).getMediaPlayer();
        assertEquals("http://127.0.0.1:9/video/rc303/index.m3u8", player.getDataSource());
        StandInSession.await(player::isPlaying);

        ((EditText) page.findViewById(R.id.et_content)).setText("足背动脉搏动减弱");
        // Commit sends the text typed into et_content, and the result is seen only through the
        // toast.
        page.findViewById(R.id.tv_commit_video).performClick();
        StandInSession.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reopened as a finished check (status 4): the saved record shows and cannot be submitted again.
        Intent done = new Intent(app, RemoteDetailActivity.class).putExtra("PARAMS_01", 303).putExtra("taskStatus", "4");
        // A fresh activity reads the record back from the server, so the shown text proves the
        // earlier submit was stored.
        RemoteDetailActivity again = Robolectric.buildActivity(RemoteDetailActivity.class, done).setup().get();
        EditText record = again.findViewById(R.id.et_content);
        StandInSession.await(() -> "足背动脉搏动减弱".contentEquals(record.getText()));
        assertFalse(record.isFocusable());

        // Closing the first screen hands its player to BaseVideoService, which releases it.
        controller.pause().stop().destroy();
        // The application's shadow records started services rather than running them, so the
        // Intent is taken from it here.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BaseVideoService.class.getName(), service.getComponent().getClassName());
        // The service is built from the captured Intent and given one start command by hand.
        Robolectric.buildService(BaseVideoService.class, service).create().startCommand(0, 1);
        IjkMediaPlayer released = (IjkMediaPlayer) player;
        // A released player stays stopped even after start() is called, so the loop ends once
        // isPlaying is false after a start attempt.
        StandInSession.await(() -> {
            released.start();
            return !released.isPlaying();
        });
    }
}

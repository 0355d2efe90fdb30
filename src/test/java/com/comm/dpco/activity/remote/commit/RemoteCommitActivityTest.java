/*
 * Checks the live consultation screen against a real MQTT broker. A mosquitto process is started
 * on a free local port, and the preferences point the app at that broker and at the server under a
 * doctor session. Paho's MqttService is created in-process and bound for the app, and the shared
 * MessageManger connects as user 9011. The screen, routed with video id 601, must show the patient
 * and start playing the URL a type-5 message brings. It must submit the typed record and finish.
 * Once destroyed, it must be one fewer type-5 listener on the shared client. stop() ends the
 * server and the broker process.
 */
package com.comm.dpco.activity.remote.commit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.dpco.R;
import com.comm.util.Mosquitto;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.mqtt.MessageManger;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.stub.backend.BackendServer;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/** The live consultation screen shows the video's patient, plays the URL an MQTT type-5 message brings and submits the record. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommitActivityTest {
    private BackendServer server;
    /**
     * waitFor in stop() blocks until the process has exited, so the broker is gone before the next
     * test.
     */
    private Process broker;

    @After
    public void stop() throws Exception {
        server.stop();
        broker.destroy();
        broker.waitFor();
    }

    /**
     * Binding port 0 and closing the socket yields a local port that was free a moment ago. The
     * broker is started on it, and the method returns once a TCP connection succeeds.
     */
    private int startBroker() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Uses /usr/sbin/mosquitto when that file exists, and otherwise the name resolved through
        // PATH.
        String mosquitto = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        broker = new ProcessBuilder(mosquitto, "-p", String.valueOf(port)).redirectErrorStream(true).start();
        // Each poll attempts a connection and closes it. A refused connection returns false, so
        // polling continues until the broker listens.
        StandInSession.await(() -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        return port;
    }

    @Test
    public void typeFiveMessageStartsPlaybackAndTheRecordIsSubmitted() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, RetrofitFactory.KEY_API_URL, server.url());
        SharedPreferencesUtils.setParam(app, "doc_session_id", "doc-session-11");
        SharedPreferencesUtils.setParam(app, "doc_doctor_id", 11);
        // startBroker runs while this line is evaluated, so the broker is up before the client
        // reads "host:port" from key_domain.
        SharedPreferencesUtils.setParam(app, "key_domain", "127.0.0.1:" + startBroker());
        MqttService mqtt = Robolectric.buildService(MqttService.class).create().get();
        // Registering the service's binder lets the Paho client's bindService reach the in-process
        // service under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), mqtt.onBind(new Intent()));
        // The push channel as the home screen opens it for the signed-in user.
        MessageManger manager = MessageManger.getInstance();
        manager.initMQ("9011");
        // The test waits until the shared client is connected before the screen is opened.
        StandInSession.await(manager::isConnected);

        RouteOutcome.useThisApplication();
        ARouter.getInstance().build("/dpco/RemoteCommitActivity").withInt("water_video_id", 601).navigation();
        Intent intent = RouteOutcome.expect("/dpco/RemoteCommitActivity", RemoteCommitActivity.class.getName());
        ActivityController<RemoteCommitActivity> screen = Robolectric.buildActivity(RemoteCommitActivity.class, intent).setup();
        RemoteCommitActivity page = screen.get();
        TextView name = page.findViewById(R.id.tv_patient_name);
        StandInSession.await(() -> "陈静".contentEquals(name.getText()));

        IjkVideoView video = page.findViewById(R.id.ijk_video);
        String play = "{\"type\":5,\"playUrl\":\"rtmp://127.0.0.1/live/601\"}";
        // The type-5 message is published again on each poll while there is no player yet, so a
        // message sent before the screen was listening does not stall the test.
        StandInSession.await(() -> {
            if (video.getMediaPlayer() == null) manager.publish(play);
            return video.getMediaPlayer() != null;
        });
        IMediaPlayer player = video.getMediaPlayer();
        assertEquals("rtmp://127.0.0.1/live/601", player.getDataSource());
        // Playback starts after the player is prepared, so isPlaying is polled.
        StandInSession.await(player::isPlaying);
        assertEquals(View.GONE, page.findViewById(R.id.tv_wait).getVisibility());

        ((EditText) page.findViewById(R.id.et_content)).setText("足底胼胝，建议修剪");
        page.findViewById(R.id.tv_commit_video).performClick();
        // The submit is asynchronous, and the screen finishing marks its end.
        StandInSession.await(page::isFinishing);
        // The closed screen is no longer one of the shared client's listeners.
        int listening = Mosquitto.listeners(5);
        screen.pause().stop().destroy();
        assertEquals(listening - 1, Mosquitto.listeners(5));
        // MessageManger is a singleton that outlives the test, so its connection is closed here.
        manager.disconnect();
    }
}

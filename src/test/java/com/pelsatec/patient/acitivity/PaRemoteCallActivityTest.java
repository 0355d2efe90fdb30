/*
 * Drives the incoming remote-call screen under Robolectric. Each screen is built from an alarm
 * message passed in the "mqdata" extra, and the test checks that the alarm's doctor name is shown.
 * It then feeds MQTT messages through MessageManger to find which one closes the screen, and
 * checks that destroying the screen drops it from the shared client's type-4 listeners. A second
 * ringing screen shows that answering routes to the video chat and finishes the call screen.
 * RouteOutcome.useThisApplication runs first so each route can be checked with
 * RouteOutcome.expect.
 */
package com.pelsatec.patient.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.comm.util.GsonUtil;
import com.comm.util.Mosquitto;
import com.comm.util.RouteOutcome;
import com.comm.util.bean.MessageBean;
import com.comm.util.mqtt.MessageManger;
import com.pelsatec.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PaRemoteCallActivityTest {

    /**
     * Builds and fully sets up a ringing screen (created, started and resumed). Each call makes a
     * new activity, so one screen can be closed remotely and another answered.
     */
    private static ActivityController<PaRemoteCallActivity> ring() {
        // The alarm is parsed from JSON, so it carries the same fields a broker message would:
        // type 4, the hospitalAlarm function name, a doctor name and a record id.
        MessageBean alarm = GsonUtil.gson.fromJson(
                "{\"type\":4,\"functionName\":\"hospitalAlarm\",\"doctorName\":\"李医生\",\"videoRecordId\":7}", MessageBean.class);
        Intent call = new Intent(RuntimeEnvironment.getApplication(), PaRemoteCallActivity.class).putExtra("mqdata", alarm);
        return Robolectric.buildActivity(PaRemoteCallActivity.class, call).setup();
    }

    @Test
    public void showsTheDoctorStopsOnCloseRemoteCheckAndAnswerOpensTheVideoChat() throws Exception {
        RouteOutcome.useThisApplication();
        // The host has no media decoder: give every source the length of the ring file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<PaRemoteCallActivity> ringing = ring();
        PaRemoteCallActivity call = ringing.get();
        assertEquals("李医生", ((TextView) call.findViewById(R.id.txt_remote_name)).getText().toString());
        // A message of the same type 4 but with another function name must be ignored, so the
        // screen is still open afterwards.
        MessageManger.getInstance().message("{\"type\":4,\"functionName\":\"SomethingElse\"}");
        assertFalse(call.isFinishing());
        // The hospital ends the check over MQTT: the ringing stops and the screen closes.
        MessageManger.getInstance().message("{\"type\":4,\"functionName\":\"CloseRemoteCheck\"}");
        assertTrue(call.isFinishing());
        // Once closed, the screen is no longer a listener of the shared client.
        int listening = Mosquitto.listeners(4);
        // The count is taken after the screen has finished but before it is destroyed. A drop of
        // exactly one therefore shows that destroy, not finishing, unregisters the listener.
        ringing.pause().stop().destroy();
        assertEquals(listening - 1, Mosquitto.listeners(4));

        // A fresh ringing screen is used for the answer path, because the first one is already
        // destroyed.
        PaRemoteCallActivity answered = ring().get();
        answered.findViewById(R.id.tv_video_answer).performClick();
        // Answering must start the video chat route, resolved to AppVideoChatActivity, and also
        // finish the call screen.
        RouteOutcome.expect("/patient/AppVideoChatActivity", "com.pelsatec.patient.acitivity.AppVideoChatActivity");
        assertTrue(answered.isFinishing());
    }
}

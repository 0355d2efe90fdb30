/*
 * Tests wake-word voice control by feeding recognized text straight to the speech EventManager. On
 * the main health screen, the wake word followed by a device phrase opens the blood-pressure
 * route. A phrase that names no device opens nothing and shows no toast. Without the microphone
 * permission, the screen reacts to nothing. The last test drives WkReg alone and checks that only
 * the single phrase right after a wake word reaches its callback, and that nothing does once it is
 * stopped and destroyed.
 */
package com.pelsatec.patient.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.wkreg.WkReg;
import com.baidu.speech.EventManager;
import com.comm.util.RouteOutcome;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceWakeUpTest {
    /** The wake word in assets/WakeUp.bin. */
    private static final String WAKE_WORD = "健康助手";

    /**
     * Feeds the text as if it had been spoken, then idles the main looper so anything the
     * recognizer posted runs before the next check.
     */
    private static void say(String text) {
        EventManager.feed(RuntimeEnvironment.getApplication(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wakeWordThenPhraseOnTheMainScreenOpensTheDeviceScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouteOutcome.useThisApplication();
        // The API is pointed at a local address, so the main screen's network requests stay on
        // this machine.
        SharedPreferencesUtils.setParam(app, RetrofitFactory.KEY_API_URL, "http://127.0.0.1:9/");
        // Permissions are granted before setup. The second test shows that without them the same
        // words open nothing.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE);
        ActivityController<MainHealthActivity> main = Robolectric.buildActivity(MainHealthActivity.class).setup();

        // The wake word has to come first; the third test shows that a phrase on its own is
        // ignored.
        say(WAKE_WORD);
        say("我要测血压");
        RouteOutcome.expect("/ble/BloodPressActivity", "com.pelsatec.ble.layer.press.BloodPressActivity");

        // A phrase naming no device opens nothing.
        ShadowToast.reset();
        say(WAKE_WORD);
        say("今天天气怎么样");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.pause().stop().destroy();
    }

    @Test
    public void withoutTheMicrophoneTheMainScreenHearsNothingAndClosesCleanly() throws Exception {
        RouteOutcome.useThisApplication();
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, "http://127.0.0.1:9/");
        ActivityController<MainHealthActivity> main = Robolectric.buildActivity(MainHealthActivity.class).setup();
        // Setup asks for the missing permission by starting an activity. Clearing that request
        // keeps the null check below about the voice route alone.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission request, unanswered
        say(WAKE_WORD);
        say("我要测血压");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.pause().stop().destroy();
    }

    @Test
    public void onlyThePhraseRightAfterTheWakeWordCountsUntilStopped() {
        List<String> heard = new ArrayList<>();
        WkReg reg = new WkReg();
        reg.init(RuntimeEnvironment.getApplication(), heard::add);
        reg.start();

        // This phrase comes before any wake word, so it is not delivered.
        say("我要测血压");
        say(WAKE_WORD);
        say("我要测血糖");
        // A second phrase after a single wake word is dropped: each wake word admits one phrase.
        say("我要测体温");
        reg.stop();
        reg.onDestroy();
        // Once stopped and destroyed, even a wake word followed by a phrase adds nothing.
        say(WAKE_WORD);
        say("我要测体重");
        assertEquals(Arrays.asList("我要测血糖"), heard);
    }
}

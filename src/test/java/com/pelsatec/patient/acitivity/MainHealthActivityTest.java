/*
 * Covers the main screen's bottom tabs and its signed-in startup. The first test checks that each
 * tab's fragment is kept and hidden, not replaced, when switching. It also checks that the person
 * tab routes to login when no one is signed in and that back must be pressed twice to finish. The
 * second test saves a login and points the MQTT domain and the push host and port at a local
 * Mosquitto broker and PushServerStandIn. It then checks the push alias, the QMinaService start
 * and its write, the topic subscription and alarm routing. Last, it checks that destroying the
 * screen leaves the alarm-listener and chat-observer counts where they started.
 */
package com.pelsatec.patient.acitivity;

import static com.comm.util.Mosquitto.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.comm.util.Mosquitto;
import com.comm.util.pro.MessageUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.bean.MessageBean;
import com.comm.util.bean.PatientBeanLogin;
import com.comm.util.mqtt.MessageManger;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.pro.StringUtil;
import com.comm.util.rx.RetrofitFactory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.home.HealthFragment;
import com.pelsatec.patient.util.mina.QMinaService;
import com.pelsatec.stub.backend.BackendServer;
import com.pelsatec.stub.push.PushServerStandIn;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainHealthActivityTest {

    /**
     * The nav host adds each tab fragment under its menu item id as a string tag, so getting the
     * same object back proves the fragment was kept.
     */
    private static Fragment tab(FragmentManager tabs, int id) {
        return tabs.findFragmentByTag(String.valueOf(id));
    }

    @Test
    public void tabsKeepTheirFragmentThePersonTabAsksForLoginAndBackTwiceExits() throws Exception {
        RouteOutcome.useThisApplication();
        // The home tab's dashboard asks the server on resume: nothing listens here.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, "http://127.0.0.1:9/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE);
        MainHealthActivity main = Robolectric.buildActivity(MainHealthActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_view);
        // Tab fragments live in the nav host fragment's child manager, not the activity's own
        // manager.
        FragmentManager tabs = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();

        Fragment home = tab(tabs, R.id.navigation_home);
        assertTrue(home instanceof HealthFragment);
        nav.setSelectedItemId(R.id.navigation_find);
        Fragment find = tab(tabs, R.id.navigation_find);
        assertTrue(home.isHidden());
        nav.setSelectedItemId(R.id.navigation_home);
        assertSame(home, tab(tabs, R.id.navigation_home));
        assertFalse(home.isHidden());
        assertTrue(find.isHidden());

        // Nobody is logged in: the person tab opens the login screen and stays unselected.
        nav.setSelectedItemId(R.id.navigation_person);
        RouteOutcome.expect("/patient/LoginActivity", "com.pelsatec.patient.login.LoginActivity");
        // The person tab is refused, so the selection stays on home.
        assertTrue(nav.getSelectedItemId() == R.id.navigation_home);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press leaves the screen open; a second press right after it finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /**
     * Reads the size of the private listener list on the MessageUtil singleton by reflection; if
     * that field is renamed, this throws NoSuchFieldException.
     */
    private static int chatObservers() throws Exception {
        Field observers = MessageUtil.class.getDeclaredField("listener");
        observers.setAccessible(true);
        return ((List<?>) observers.get(MessageUtil.getInstance())).size();
    }

    /**
     * With a stored login the main screen subscribes to the user's topic on the broker, sets the
     * push alias and starts QMinaService, which writes the user id to the push server; a hospital
     * alarm of type 4 opens the call screen, a message of an unknown type is ignored.
     */
    @Test
    public void signedInStartSubscribesSetsTheAliasAndStartsThePushService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer backend = BackendServer.start();
        // Trampoline runs io work on the calling thread, so backend calls complete inside the
        // test; reset in finally restores normal schedulers for other tests.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // try-with-resources closes the broker and push server even when an assertion fails.
        try (Mosquitto broker = new Mosquitto(); PushServerStandIn push = new PushServerStandIn()) {
            PatientBeanLogin login = StandInSession.login(backend);
            StringUtil.INSTANCE.saveBean(login);
            // Domain and push settings must be stored before setup, because the screen reads them
            // as it starts.
            SharedPreferencesUtils.setParam(app, "key_domain", "127.0.0.1:" + broker.port);
            SharedPreferencesUtils.setParam(app, "key_push_host", "127.0.0.1");
            SharedPreferencesUtils.setParam(app, "key_push_port", push.port());
            RouteOutcome.useThisApplication();
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE);
            // Baseline counts are taken before the screen exists, so the end can check that it
            // leaves nothing behind.
            int alarmListeners = Mosquitto.listeners(4);
            int chatObservers = chatObservers();
            ActivityController<MainHealthActivity> main = Robolectric.buildActivity(MainHealthActivity.class).setup();
            String user = login.getUnionUserId();

            // JPushInterface keeps the alias in a static field, read here by reflection.
            Field alias = JPushInterface.class.getDeclaredField("sAlias");
            alias.setAccessible(true);
            assertEquals(user, alias.get(null));
            Intent started;
            // Skips other started services until QMinaService; if the queue empties first, started
            // is null and getComponent throws, failing the test.
            do {
                started = shadowOf(app).getNextStartedService();
            } while (!new ComponentName(app, QMinaService.class).equals(started.getComponent()));
            ServiceController<QMinaService> mina = Robolectric.buildService(QMinaService.class, started);
            // The service is created and started by hand from the captured intent; nextLine then
            // waits up to 15 s for the line it writes.
            mina.create().startCommand(0, 1);
            assertEquals(user, push.nextLine(15000));
            mina.destroy();

            // The subscription is in place once a probe published to the user's topic comes back.
            MessageManger mq = MessageManger.getInstance();
            List<String> probes = new ArrayList<>();
            mq.addMessageEvent(1000, probes::add);
            // Each attempt publishes a fresh probe, because probes sent before the subscription
            // exists never come back.
            waitFor(() -> mq.isConnected() && (mq.publish("{\"type\":1000}") && !probes.isEmpty()));
            mq.publish("{\"type\":99,\"functionName\":\"hospitalAlarm\",\"doctorName\":\"赵\"}");
            mq.publish("{\"type\":4,\"functionName\":\"hospitalAlarm\",\"doctorName\":\"李明\"}");
            // Messages come in the order sent: the first screen opened tells the unknown type was ignored.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent call = RouteOutcome.expect("/patient/PaRemoteCallActivity", PaRemoteCallActivity.class.getName());
            assertEquals("李明", call.<MessageBean>getParcelableExtra("mqdata").getDoctorName());
            // A new intent runs the setup again and keeps one alarm listener; the closed screen and
            // its home page leave no listener or chat observer behind.
            int listening = Mosquitto.listeners(4);
            // Re-running setup on a new intent must not add a second alarm listener.
            main.newIntent(new Intent(app, MainHealthActivity.class));
            assertEquals(listening, Mosquitto.listeners(4));
            main.pause().stop().destroy();
            assertEquals(alarmListeners, Mosquitto.listeners(4));
            assertEquals(chatObservers, chatObservers());
            // Disconnects the singleton client so its connection does not outlive the broker that
            // the try block closes.
            mq.disconnect();
        } finally {
            RxJavaPlugins.reset();
            backend.stop();
        }
    }
}

package com.comm.util.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.util.AppUtil;
import com.comm.util.pro.SharedPreferencesUtils;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageMangerTest {
    private static final String MOSQUITTO = "/usr/sbin/mosquitto";
    private Process broker;
    private int port;

    @Before
    public void startBroker() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        broker = new ProcessBuilder(new File(MOSQUITTO).exists() ? MOSQUITTO : "mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        waitFor(() -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @After
    public void stopBroker() throws Exception {
        broker.destroy();
        broker.waitFor();
    }

    @Test
    public void publishedMessageReachesTheListenersOfItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        SharedPreferencesUtils.setParam(app, "key_domain", "127.0.0.1:" + port);
        // MqttAndroidClient binds to Paho's MqttService: hand it the service's binder.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));

        List<String> calls = new ArrayList<>();
        List<String> others = new ArrayList<>();
        MessageManger manager = MessageManger.getInstance();
        manager.addMessageEvent(4, calls::add);
        manager.addMessageEvent(5, others::add);
        manager.initMQ("union-42");
        waitFor(manager::isConnected);

        String msg = "{\"type\":4,\"functionName\":\"hospitalAlarm\",\"doctorName\":\"Li\"}";
        // The subscription is made once the connect callback ran; publish until it is in place.
        waitFor(() -> {
            if (calls.isEmpty()) manager.publish(msg);
            return !calls.isEmpty();
        });
        assertEquals(msg, calls.get(0));
        assertTrue(others.isEmpty());
        manager.disconnect();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
    }
}

package com.comm.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.comm.util.mqtt.MessageManger;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test support: Debian's mosquitto broker on a free loopback port, and Paho's service bound for the app. */
public final class Mosquitto implements AutoCloseable {
    private static final String MOSQUITTO = "/usr/sbin/mosquitto";
    private final Process broker;
    public final int port;

    public Mosquitto() throws Exception {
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
        // MqttAndroidClient binds to Paho's MqttService: hand it the service's binder.
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
    }

    /** How many listeners the app's MQ manager holds for a message type. */
    @SuppressWarnings("unchecked")
    public static int listeners(int type) throws Exception {
        Field events = MessageManger.class.getDeclaredField("mIMessageEvent");
        events.setAccessible(true);
        List<?> list = ((Map<Integer, List<?>>) events.get(MessageManger.getInstance())).get(type);
        return list == null ? 0 : list.size();
    }

    /** Runs the main looper until the condition holds (the broker's answers come on Paho's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
    }

    @Override
    public void close() throws Exception {
        broker.destroy();
        broker.waitFor();
    }
}

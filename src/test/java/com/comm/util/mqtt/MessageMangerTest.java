/*
 * Starts a local Mosquitto broker and points MessageManger at it through the stored key_domain. It
 * checks that a published JSON message with type 4 reaches only the listener registered for type
 * 4. The singleton must be connected via initMQ before publishing.
 */
package com.comm.util.mqtt;

import static com.comm.util.Mosquitto.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.util.AppUtil;
import com.comm.util.Mosquitto;
import com.comm.util.pro.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageMangerTest {

    @Test
    public void publishedMessageReachesTheListenersOfItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        try (Mosquitto broker = new Mosquitto()) {
            // key_domain holds host and port only, here the broker's own port.
            SharedPreferencesUtils.setParam(app, "key_domain", "127.0.0.1:" + broker.port);

            List<String> calls = new ArrayList<>();
            List<String> others = new ArrayList<>();
            MessageManger manager = MessageManger.getInstance();
            // Listeners are registered per type before connecting; the type-5 list must stay
            // empty.
            manager.addMessageEvent(4, calls::add);
            manager.addMessageEvent(5, others::add);
            manager.initMQ("union-42");
            waitFor(manager::isConnected);

            String msg = "{\"type\":4,\"functionName\":\"hospitalAlarm\",\"doctorName\":\"Li\"}";
            // The subscription is made once the connect callback ran; publish until it is in place.
            waitFor(() -> {
                // Republishes only while nothing has arrived, so a subscription that lands late
                // still gets a message, and republishing stops after the first delivery.
                if (calls.isEmpty()) manager.publish(msg);
                return !calls.isEmpty();
            });
            assertEquals(msg, calls.get(0));
            assertTrue(others.isEmpty());
            manager.disconnect();
        }
    }
}

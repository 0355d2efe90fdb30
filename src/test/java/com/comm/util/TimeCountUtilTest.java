/*
 * Drives TimeCountUtil on Robolectric's main looper and checks two things: it posts one message
 * per elapsed second to the given Handler, with the running count as the message's obj, and no
 * message follows stop().
 */
package com.comm.util;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The wait screen's scan timeout fires on the tick that prints "59". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeCountUtilTest {

    @Test
    public void ticksOncePerSecondUntilStopped() {
        List<String> ticks = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            ticks.add(String.valueOf(msg.obj));
            return true;
        });
        TimeCountUtil countUtil = new TimeCountUtil(handler);
        countUtil.startSecond();

        // Idling 59 seconds of virtual time yields exactly 59 ticks counting 1 through 59, so the
        // first tick arrives one second after startSecond, not at once.
        ShadowLooper.idleMainLooper(59_000, TimeUnit.MILLISECONDS);
        assertEquals(59, ticks.size());
        assertEquals("1", ticks.get(0));
        assertEquals("59", ticks.get(58));

        countUtil.stop();
        // Five more idle seconds add nothing, showing that no tick follows stop().
        ShadowLooper.idleMainLooper(5_000, TimeUnit.MILLISECONDS);
        assertEquals(59, ticks.size());
    }
}

package com.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What an ARouter navigation came to on the host: a started Intent, or the debug "no route" toast. */
public final class RouteOutcome {
    private RouteOutcome() {
    }

    /** ARouter keeps the context of its first init in a static; point it at this test's application. */
    public static void useThisApplication() throws Exception {
        ARouter.openDebug();
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * A route whose screen is in the build starts that screen; one that isn't (its file is still
     * excluded, or it exists nowhere) gives ARouter's "no route" toast naming the path.
     */
    public static Intent expect(String path, String screenClass) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (inBuild(screenClass)) {
            assertNotNull(path, next);
            assertEquals(screenClass, next.getComponent().getClassName());
            return next;
        }
        assertNull(path, next);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        assertTrue(String.valueOf(toast), toast != null && toast.toString().contains("[" + path + "]"));
        return null;
    }

    private static boolean inBuild(String className) {
        try {
            Class.forName(className, false, RouteOutcome.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

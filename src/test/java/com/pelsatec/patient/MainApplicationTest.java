package com.pelsatec.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void processStartSetsUpTheSharedServices() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertSame(app, AppUtil.getApp());
        assertTrue(Timber.treeCount() > 0);
        // ARouter refuses to hand out its instance before init.
        ARouter.getInstance();

        Robolectric.buildActivity(com.pelsatec.patient.acitivity.AppSplashActivity.class).setup();
        assertEquals(1, AppUtil.sActivityList.size());
    }
}

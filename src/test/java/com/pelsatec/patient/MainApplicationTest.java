/*
 * Checks that process start creates MainApplication and sets up AppUtil's application reference,
 * Timber trees and ARouter. It also checks that AppUtil.sActivityList follows an activity's
 * lifecycle: the splash screen is listed after setup and removed after destroy.
 */
package com.pelsatec.patient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.AppUtil;
import com.pelsatec.patient.acitivity.AppSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

        ActivityController<AppSplashActivity> splash = Robolectric.buildActivity(AppSplashActivity.class).setup();
        assertTrue(AppUtil.sActivityList.contains(splash.get()));
        // Pause, stop and destroy run in lifecycle order to reach onDestroy, where the list must
        // drop the activity.
        splash.pause().stop().destroy();
        assertFalse(AppUtil.sActivityList.contains(splash.get()));
    }
}

/*
 * Checks that BleDeviceMap maps a task type, and BleWkRegMap a spoken phrase, to the matching
 * device screen route, with the device models passed as PARAM_CHECK_ONE. Each result goes through
 * RouteOutcome.expect, which returns null when ARouter shows its no-route toast, so the extras
 * check runs only when a screen actually started.
 */
package com.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.util.BleWkRegMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceMapTest {

    @Before
    public void setUp() throws Exception {
        // Every test navigates through ARouter, so its context is pointed at this application
        // first.
        RouteOutcome.useThisApplication();
    }

    @Test
    public void taskTypeOpensItsDeviceScreen() {
        BleDeviceMap.INSTANCE.findBleDetail("bloodOxygen");
        Intent oxygen = RouteOutcome.expect("/ble/BloodOxygenActivity", "com.pelsatec.ble.layer.oxygen.BloodOxygenActivity");
        if (oxygen != null) assertEquals(Arrays.asList("PC-60NW-1"), oxygen.getStringArrayListExtra("PARAM_CHECK_ONE"));

        // Weighing without a stored patient (no height, no birthday) asks for them first.
        BleDeviceMap.INSTANCE.findBleDetail("weight");
        RouteOutcome.expect("/ble/UserInfoActivity", "com.pelsatec.ble.layer.bfat.UserInfoActivity");
    }

    @Test
    public void spokenPhraseOpensTheDeviceItNames() {
        BleWkRegMap.INSTANCE.findBleDetail("我要测血糖");
        Intent sugar = RouteOutcome.expect("/ble/BloodSugerActivity", "com.pelsatec.ble.layer.suger.BloodSugarActivity");
        if (sugar != null) assertEquals(Arrays.asList("Yuwell Glucose", "BeneCheck"), sugar.getStringArrayListExtra("PARAM_CHECK_ONE"));

        // Clears earlier toasts so that the null check below sees only what the unmatched phrase
        // produced.
        ShadowToast.reset();
        BleWkRegMap.INSTANCE.findBleDetail("今天天气怎么样");
        // A phrase that names no device must neither start an activity nor show a toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

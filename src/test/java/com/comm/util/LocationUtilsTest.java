/*
 * Toggles the GPS and network providers on the shadowed LocationManager and checks that
 * LocationUtils reports each provider separately. An enabled network provider does not count as
 * GPS being on.
 */
package com.comm.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Before a Bluetooth scan the screens ask whether location (GPS) is switched on. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    @Test
    public void gpsSwitchDecidesTheCheckNetworkLocationDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertFalse(LocationUtils.isGpsProviderEnabled(app));
        assertTrue(LocationUtils.isNetworkProviderEnabled(app));

        // Turning on only GPS changes the GPS result, which shows that the setting is read again
        // on each call.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(LocationUtils.isGpsProviderEnabled(app));
    }
}

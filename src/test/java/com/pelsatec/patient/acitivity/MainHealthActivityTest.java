package com.pelsatec.patient.acitivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.comm.util.RouteOutcome;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.home.HealthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainHealthActivityTest {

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
        assertTrue(nav.getSelectedItemId() == R.id.navigation_home);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}

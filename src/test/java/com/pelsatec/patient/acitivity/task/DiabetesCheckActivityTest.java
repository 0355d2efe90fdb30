/*
 * Drives DiabetesCheckActivity, which receives its check item codes as a PARAMS_01 string list and
 * shows one tab per code. The first test routes in with FOOT_FEELING and FOOT_PHOTO. It steps
 * through the foot-feeling check until the result reaches the BackendServer's store, then uses
 * tv_blu_return to move to the photo tab and, at the end, to close the screen. The second test
 * builds the activity from a plain Intent. It checks that switching to a TEMPERATURE tab clears
 * the content fragment and that switching back restores the foot check. Each test starts its own
 * server and stops it in finally.
 */
package com.pelsatec.patient.acitivity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.google.android.material.tabs.TabLayout;
import com.pelsatec.patient.R;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** One tab per check item; the foot-feeling tab runs its check to the server, its result's 返回 marks it done and shows the next tab's check. */
@RunWith(RobolectricTestRunner.class)
public class DiabetesCheckActivityTest {

    @Test
    public void tabsShowTheirChecksAndNextMarksTheTabDone() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            RouteOutcome.useThisApplication();
            ARouter.getInstance().build("/patient/DiabetesCheckActivity")
                    .withStringArrayList("PARAMS_01", new ArrayList<>(Arrays.asList("FOOT_FEELING", "FOOT_PHOTO"))).navigation();
            Intent intent = RouteOutcome.expect("/patient/DiabetesCheckActivity", DiabetesCheckActivity.class.getName());
            DiabetesCheckActivity activity = Robolectric.buildActivity(DiabetesCheckActivity.class, intent).setup().get();
            TabLayout tabs = activity.findViewById(R.id.tb_layout);
            // Tab titles are read from each tab's custom view, not from the tab's own text.
            assertEquals("足感", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_item_title)).getText().toString());
            assertEquals("拍照", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_item_title)).getText().toString());

            // The foot-feeling tab: left foot, right foot (both skipped), then its result is sent.
            assertEquals("左脚底", ((TextView) activity.findViewById(R.id.tv_foot_side)).getText().toString());
            // Gives one answer for the left foot before the skips; the stored value Slip comes
            // from this click.
            activity.findViewById(R.id.sense_button_slip).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // tv_check_pass moves on one step. The first press goes from the left foot to the
            // right foot, and the next press ends the check and sends the result.
            activity.findViewById(R.id.tv_check_pass).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("右脚底", ((TextView) activity.findViewById(R.id.tv_foot_side)).getText().toString());
            activity.findViewById(R.id.tv_check_pass).performClick();
            // The result is sent asynchronously, so the test polls the store for a footFeeling
            // record.
            StandInSession.await(() -> !backend.store().measurements("footFeeling").isEmpty());
            // The first record's footFeelingLeft1 field holds the answer given on the left foot.
            assertEquals("Slip", backend.store().measurements("footFeeling").get(0).get("footFeelingLeft1").getAsString());

            activity.findViewById(R.id.tv_blu_return).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // While tabs remain, the return button moves on instead of closing the screen.
            assertFalse(activity.isFinishing());
            assertEquals(1, tabs.getSelectedTabPosition());
            // The comparison uses the resource id the background was created from, not the
            // drawable itself. Tab 0 now shows app_ic_plan_footphoto_f.
            assertEquals(R.mipmap.app_ic_plan_footphoto_f, shadowOf(tabs.getTabAt(0).getCustomView()
                    .findViewById(R.id.iv_item_img).getBackground()).getCreatedFromResId());
            // The photo tab's camera step is showing.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_camera_click).getVisibility());
            // The last tab's last step (four photos skipped), then 返回 closes the screen.
            for (int photo = 0; photo < 4; photo++) activity.findViewById(R.id.tv_camera_pass).performClick();
            // After four skipped photos the commit panel shows, which is the last step of the last
            // tab.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_commit).getVisibility());
            activity.findViewById(R.id.tv_blu_return).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // On the last tab, the same return button finishes the activity.
            assertTrue(activity.isFinishing());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aDeviceTabEmptiesThePageAndTheCheckTabShowsItAgain() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            StandInSession.login(backend);
            // No router is used here, because the activity reads PARAMS_01 from a plain Intent.
            Intent intent = new Intent().putStringArrayListExtra("PARAMS_01", new ArrayList<>(Arrays.asList("FOOT_FEELING", "TEMPERATURE")));
            DiabetesCheckActivity activity = Robolectric.buildActivity(DiabetesCheckActivity.class, intent).setup().get();
            TabLayout tabs = activity.findViewById(R.id.tb_layout);
            tabs.getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            // After the TEMPERATURE tab is selected, fl_content holds no fragment.
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content));
            tabs.getTabAt(0).select();
            shadowOf(Looper.getMainLooper()).idle();
            // Back on tab 0, the foot check shows again at its first side.
            assertEquals("左脚底", ((TextView) activity.findViewById(R.id.tv_foot_side)).getText().toString());
        } finally {
            backend.stop();
        }
    }
}

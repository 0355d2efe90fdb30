/*
 * Drives HealthPlanGridActivity through its ARouter route against a BackendServer, then checks the
 * first page of the plan grid and a load-more that moves to the following day. The test logs in
 * and navigates so that RouteOutcome records the Intent. It builds the activity from that Intent
 * and then polls the adapter until the server's rows arrive. The date header view is looked up
 * once and read again after the load-more, so the same header must show the next day. The fields
 * server and screen are shared with stop(), which runs after the test.
 */
package com.pelsatec.patient.acitivity.hplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.pelsatec.patient.R;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** The route shows the day's plan grid from PlanSearchNew; a pull-up past the end loads the next day's. */
@RunWith(RobolectricTestRunner.class)
public class HealthPlanGridActivityTest {
    private BackendServer server;
    /**
     * Built and assigned by the test; stop() destroys it only when it was built.
     */
    private ActivityController<HealthPlanGridActivity> screen;

    @After
    public void stop() {
        if (screen != null) {
            // The activity is destroyed before the server stops, so its lifecycle ends while the
            // server it talks to is still running.
            screen.destroy();
        }
        server.stop();
    }

    @Test
    public void routeShowsTodaysGridAndLoadMoreTheNextDay() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        RouteOutcome.useThisApplication();
        // After useThisApplication the navigation is recorded. RouteOutcome.expect then returns
        // the Intent of that route and checks that it targets HealthPlanGridActivity, so the
        // screen starts with the same extras a real route gives it.
        ARouter.getInstance().build("/patient/HealthPlanGridActivity").navigation();
        screen = Robolectric.buildActivity(HealthPlanGridActivity.class,
                RouteOutcome.expect("/patient/HealthPlanGridActivity", HealthPlanGridActivity.class.getName())).setup();
        HealthPlanGridActivity page = screen.get();
        RecyclerView grid = page.findViewById(R.id.recycle_view);
        PlanAdapter adapter = (PlanAdapter) grid.getAdapter();

        // The seed's six self-check plans at four times: a header per time, then its plans.
        StandInSession.await(() -> adapter.getData().size() == 10);
        // The date lives in the adapter's header layout, not in the data rows. This view reference
        // is reused after the load-more.
        TextView date = adapter.getHeaderLayout().findViewById(R.id.tv_current_date);
        assertEquals(day(0), date.getText().toString());
        assertTrue(adapter.getData().get(0).isHeader);
        // Only the prefix of the header is checked. The next row being BLOOD_GLUCOSE shows that a
        // plan follows its time header.
        assertTrue(adapter.getData().get(0).header.startsWith("07:00点完成以下检查"));
        assertEquals("BLOOD_GLUCOSE", adapter.getData().get(1).t.getMeasureItemCode());

        // At the end of the list a drag upwards asks for more; the next day comes after the 2 s delay.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        // Running the main looper lets the posted scroll and layout finish, so the list really
        // sits at its end before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshLayout pull = page.findViewById(R.id.pull_refresh);
        // Drags from three quarters to one quarter of the layout's height. For a layout 400 px
        // high the drag goes from y 300 to y 100, an upward move of half the height.
        drag(pull, pull.getHeight() * 3 / 4f, pull.getHeight() / 4f);
        // Moves the paused main-looper clock forward by two seconds so the delayed load-more
        // callback runs. Without this the delay never passes under Robolectric.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandInSession.await(() -> day(1).equals(date.getText().toString()));
        // Still ten rows, not twenty, so the next day's grid replaces the rows instead of being
        // appended to them.
        assertEquals(10, adapter.getData().size());
    }

    /**
     * Builds a drag from four touch events at the horizontal centre, all sharing downTime t: DOWN
     * at fromY, a MOVE halfway, a MOVE at toY, then UP at toY, 50 ms apart. For fromY 300 and toY
     * 100 the middle MOVE is at 200. The events go straight to the layout's own
     * dispatchTouchEvent.
     */
    private static void drag(PullToRefreshLayout view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * Gives today plus offset days in the default time zone, formatted as yyyyMMdd to match the
     * header text. Calendar.add rolls the month over, so the last day of a month plus one gives
     * the first day of the next month.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }
}

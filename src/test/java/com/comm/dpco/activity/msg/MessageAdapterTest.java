/*
 * Checks MessageAdapter on its own, without a screen route or server. A plain Robolectric Activity
 * hosts a RecyclerView, and two MsgShow beans parsed from JSON are set as the adapter's data. The
 * list is measured and laid out by hand so both rows exist as child views. The test checks each
 * row's title, detail and reformatted time, and whether 查看 is shown for each message type. A tap
 * on the second row's 查看 must reach the child-click listener with the view id and the very bean at
 * that position.
 */
package com.comm.dpco.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comm.dpco.R;
import com.comm.util.bean.MsgShow;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The message list: rows bound from MsgShow beans, and a tap on a row's 查看 reaches the child-click listener. */
@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    @Test
    public void rowsShowMessagesAndCheckTapReachesListener() {
        // The bare Activity only supplies a context and a window for the list.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);

        MessageAdapter adapter = new MessageAdapter(R.layout.item_message_display);
        List<Object> tapped = new ArrayList<>();
        // Each tap adds two entries, the view id and then the item, so one tap leaves a size of 2.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            tapped.add(view.getId());
            tapped.add(a.getItem(position));
        });
        list.setAdapter(adapter);

        Gson gson = new Gson();
        // The two messages differ in type, "1" and "6", and sendDttm uses yyyyMMddHHmmss.
        List<MsgShow> messages = Arrays.asList(
                gson.fromJson("{\"type\":\"1\",\"title\":\"通知\",\"content\":\"今日无计划\",\"sendDttm\":\"20240102030405\"}", MsgShow.class),
                gson.fromJson("{\"type\":\"6\",\"title\":\"远程检查\",\"content\":\"报告已出\",\"sendDttm\":\"20240315180000\"}", MsgShow.class));
        adapter.setNewData(messages);
        // Rows are created only during layout. 480 by 1600 pixels is tall enough for both rows, so
        // the child count is 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        assertEquals(2, list.getChildCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("通知", text(first, R.id.tv_msg_title));
        assertEquals("今日无计划", text(first, R.id.tv_msg_detail));
        // The time is reformatted to yyyy-MM-dd HH:mm with the seconds dropped; for example, a
        // value ending in 030405 shows as 03:04.
        assertEquals("2024-01-02 03:04", text(first, R.id.tv_msg_time));
        // 查看 is hidden for type "1" and visible for type "6"; no other types are covered.
        assertEquals(View.GONE, first.findViewById(R.id.tv_check).getVisibility());
        assertEquals("2024-03-15 18:00", text(second, R.id.tv_msg_time));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_check).getVisibility());

        second.findViewById(R.id.tv_check).performClick();

        assertEquals(2, tapped.size());
        assertEquals(R.id.tv_check, tapped.get(0));
        // assertSame shows the listener gets the same object that was passed to setNewData, not a
        // copy.
        assertSame(messages.get(1), tapped.get(1));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

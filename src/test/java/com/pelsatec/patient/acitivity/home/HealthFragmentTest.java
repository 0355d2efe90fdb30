/*
 * Tests the main health dashboard against a local BackendServer and the Rong IM client. The first
 * test covers the plan reminder, the latest glucose and pressure readings, the care-team nurse
 * row, and the glucose tile's route. The second covers IM messages updating row previews and
 * unread badges, both before and while the dashboard is open. The third has a doctor row open the
 * chat screen. That screen speaks a prompt, and its horizontal flings route to archives and
 * today's results. Any test that opens the dashboard keeps its controller in main, so tearDown
 * destroys it before stopping the server.
 */
package com.pelsatec.patient.acitivity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.util.SPUtils;
import com.comm.util.GsonUtil;
import com.comm.util.RouteOutcome;
import com.comm.util.StandInSession;
import com.comm.util.bean.PatientBeanLogin;
import com.comm.util.pro.StringUtil;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.patient.R;
import com.pelsatec.patient.acitivity.ConversationActivity;
import com.pelsatec.patient.acitivity.MainHealthActivity;
import com.pelsatec.patient.util.rx.IApiStores;
import com.pelsatec.stub.backend.BackendServer;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The dashboard's plan reminder, latest readings and care-team rows from the stand-in. */
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Set when a test opens the dashboard, so tearDown can take it through pause, stop and
     * destroy.
     */
    private ActivityController<MainHealthActivity> main;

    @org.junit.Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        // Null if the test ended before the dashboard was built.
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void dashboardShowsPlanAndLatestReadingsAndGlucoseOpensTheReport() throws Exception {
        RouteOutcome.useThisApplication();
        // The login screens keep the user's unionUserId, which the dashboard sends along.
        SPUtils.getInstance("file_login_bean").put("rongyun_unionUserId", StandInSession.login(server).getUnionUserId());
        // Both readings are inserted before the screen opens, so its first load shows them.
        StandInSession.insertGlucose("6.2", 1);
        StandInSession.insertPressure(128, 82, 70);
        // The plan count is asked from the server directly with userType 3. The reminder is then
        // checked against whatever count the server reports, not a fixed number.
        ArrayMap<String, Object> ask = new ArrayMap<>();
        ask.put("userType", 3);
        // blockingFirst waits on this thread for the first reply.
        int planCount = RetrofitFactory.create(IApiStores.class).homePageInfo(GsonUtil.getRequestBody(ask))
                .blockingFirst().getData().getPlanCount();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE);
        main = Robolectric.buildActivity(MainHealthActivity.class).setup();
        MainHealthActivity screen = main.get();
        TextView sugarText = screen.findViewById(R.id.tv_sugar);
        // The glucose label is the sign that the dashboard data has arrived. After it, the
        // reminder text and the two-line pressure text (128 over 82) can be checked.
        StandInSession.await(() -> "6.2mmol".contentEquals(sugarText.getText()));
        assertEquals("[自检提醒]今天有" + planCount + "项检查要做",
                ((TextView) screen.findViewById(R.id.tv_remind_self)).getText().toString());
        assertEquals("128mmHg\n82mmHg", ((TextView) screen.findViewById(R.id.tv_press)).getText().toString());

        // The care team's nurse row carries the nurse tag and avatar.
        RecyclerView rows = screen.findViewById(R.id.rv_patient);
        // The nurse row is found by binding through the adapter, because it may not be among the
        // rows laid out on screen.
        View nurse = boundRow(rows, "赵敏");
        assertEquals("护理", ((TextView) nurse.findViewById(R.id.tv_role_tag)).getText().toString());
        // getCreatedFromResId shows the avatar was loaded from the nurse mipmap resource.
        assertEquals(R.mipmap.img_avatar_nurse,
                shadowOf(((ImageView) nurse.findViewById(R.id.iv_avatar)).getDrawable()).getCreatedFromResId());

        // Tapping the glucose area opens today's check results by route.
        screen.findViewById(R.id.ll_l1).performClick();
        RouteOutcome.expect("/dpco/ResultCheckActivity", "com.comm.dpco.activity.check.ResultCheckActivity");
    }

    /** The list's row of that name, bound by the screen's adapter (the list shows only the first rows). */
    private static View boundRow(RecyclerView rows, String name) {
        // Creates and binds a fresh holder for each position until the title matches, and returns
        // null if none does. These holders are never attached to the list.
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (name.contentEquals(((TextView) holder.itemView.findViewById(R.id.tv_msg_title)).getText())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** IM messages to the patient show in the doctor's row (preview, unread badge), before and while the dashboard is open. */
    @Test
    public void doctorsMessagesShowInTheirRowWithTheUnreadBadge() throws Exception {
        // The first message is sent before the dashboard is built, covering the case of messages
        // waiting before the screen opens.
        PatientBeanLogin login = StandInSession.login(server);
        String me = login.getUnionUserId();
        // An image message from sender 9011 should appear in that doctor's row as the
        // image-message label.
        RongIMClient.getInstance().sendMessage(new Message("9011", me, new ImageMessage(Uri.parse("http://127.0.0.1/foot.png"))));
        RecyclerView rows = openDashboard(login).findViewById(R.id.rv_patient);
        StandInSession.await(() -> "图片消息".equals(rowText(rows, "李明", R.id.tv_chat_content)));
        assertEquals(View.VISIBLE, row(rows, "李明").findViewById(R.id.tv_count_msg).getVisibility());
        // The other doctor has sent nothing yet, so that row's preview is empty.
        assertEquals("", rowText(rows, "王芳", R.id.tv_chat_content));
        // Connecting with the login's token set the user the IM kit sends as.
        UserInfo user = RongIM.getInstance().getCurrentUserInfo();
        assertEquals(me + " " + login.getUserName() + " pac", user.getUserId() + " " + user.getName() + " " + user.getPortraitUri());

        // This message arrives while the dashboard is open.
        RongIMClient.getInstance().sendMessage(new Message("9012", me, new TextMessage("明天早上空腹复测血糖，并把结果记录在本子上带来")));
        // The preview keeps the first 20 characters of the 23-character text and adds "...".
        StandInSession.await(() -> "明天早上空腹复测血糖，并把结果记录在本子...".equals(rowText(rows, "王芳", R.id.tv_chat_content)));
        assertEquals(View.VISIBLE, row(rows, "王芳").findViewById(R.id.tv_count_msg).getVisibility());
    }

    /** The doctor's row opens the chat (title, spoken prompt); its flings open the archives and today's records. */
    @Test
    public void doctorRowOpensTheChatWhoseFlingsOpenArchivesAndTodaysRecords() throws Exception {
        RouteOutcome.useThisApplication();
        RecyclerView rows = openDashboard(StandInSession.login(server)).findViewById(R.id.rv_patient);
        // Rows appear only after loading, so the test waits for the row before tapping it.
        StandInSession.await(() -> row(rows, "李明") != null);
        row(rows, "李明").performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The started intent is resolved through the package manager to prove it leads to
        // ConversationActivity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("李明", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // The TextToSpeech engine is read by reflection from the AudioBdManager singleton. Its
        // init callback is then fired with SUCCESS, after which the chat prompt is the last spoken
        // text.
        Field engine = com.comm.util.speak.AudioBdManager.class.getDeclaredField("tts");
        engine.setAccessible(true);
        TextToSpeech tts = (TextToSpeech) engine.get(com.comm.util.speak.AudioBdManager.getInstance());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(app.getString(R.string.audio_chat_with_doc), shadowOf(tts).getLastSpokenText());

        // A right-to-left fling from x 800 to 100 opens the archives with patient code 1001.
        fling(chat, 800, 100);
        assertEquals(1001, RouteOutcome.expect("/dpco/ArchivesActivityNew", "com.comm.dpco.activity.archive.ArchivesActivityNew")
                .getIntExtra("Intent.Patient.Code", 0));
        // A left-to-right fling opens today's results, with DATE_CHECK set to today's date as
        // yyyyMMdd.
        fling(chat, 100, 800);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                RouteOutcome.expect("/dpco/ResultCheckActivity", "com.comm.dpco.activity.check.ResultCheckActivity").getStringExtra("DATE_CHECK"));
    }

    /** The dashboard of the signed-in patient whose login the login screens stored. */
    private MainHealthActivity openDashboard(PatientBeanLogin login) {
        // Saves the login bean and its unionUserId where the login screens keep them, grants the
        // permissions, then builds the dashboard and stores its controller in main.
        StringUtil.INSTANCE.saveBean(login);
        SPUtils.getInstance("file_login_bean").put("rongyun_unionUserId", login.getUnionUserId());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE);
        // No push broker here: the signed-in screen's MQTT client is left waiting for its service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MqttService.class));
        main = Robolectric.buildActivity(MainHealthActivity.class).setup();
        return main.get();
    }

    /**
     * Searches only the rows currently laid out as children of the list. It returns null when none
     * matches, so callers can poll with await.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_msg_title)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns null while the row is absent, so an await on its text keeps polling.
     */
    private static String rowText(RecyclerView rows, String name, int id) {
        View row = row(rows, name);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sends down, move and up at y 400, spread over 100 ms. The move sits halfway between the two
     * x values, so the direction is set by fromX and toX.
     */
    private static void fling(Activity page, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 400, 0));
    }
}

/*
 * Chat screen whose launch Uri carries a JSON object in its title query parameter, giving the
 * toolbar title, a patientCode and a userType. A GestureDetector sees every touch first through
 * dispatchTouchEvent, and horizontal flings open another screen for that patient. patientCode 0
 * turns the swipes off, and userType "1" makes the speech manager announce the chat.
 */
package com.pelsatec.patient.acitivity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.DateUtil;
import com.pelsatec.patient.R;
import com.comm.util.GsonUtil;
import com.comm.util.base.CBaseActivity;
import com.comm.util.pro.speak.AudioBdManager;

import java.util.Date;
import java.util.HashMap;

import timber.log.Timber;

/**
 * 融云聊天 CONVERSATION
 */
public class ConversationActivity extends CBaseActivity {

    private GestureDetector mGestureDetector;
    private TextView tvTopDescribe;
    private int patientCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri=getIntent().getData();
        String titleValue = uri.getQueryParameter("title");
       // Gson fills a plain HashMap here, so each value is read back through String.valueOf; a
       // missing key becomes the text "null".
       HashMap<String, Object> titleJson = GsonUtil.gson.fromJson(titleValue, HashMap.class);
        String title = String.valueOf(titleJson.get("title"));
        String patientString=String.valueOf(titleJson.get("patientCode"));
        // A missing or empty patientCode becomes 0, which disables the swipe navigation in
        // MyGesture.
        patientCode=TextUtils.isEmpty(patientString) || titleJson.get("patientCode") == null?0:Integer.parseInt(patientString);
        Timber.i("title" + title + " patientCode    "+patientCode);
        if (!TextUtils.isEmpty(title))
            setToolBarTitle(title);
        mGestureDetector=new GestureDetector(this,new MyGesture());
        String userType = String.valueOf(titleJson.get("userType"));
        if ("1".equals(userType)) {
            AudioBdManager.getInstance(this).speak(getResources().getString(R.string.audio_chat_with_doc));
        }
        tvTopDescribe = findViewById(R.id.tv_top_describe);
        tvTopDescribe.setText("左滑查看检测数据，右滑查看用户资料");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.conversation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before child views get the event; a consumed fling returns true, so the views never
        // receive it.
        if (mGestureDetector.onTouchEvent(ev))
            return true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Classifies a fling by horizontal travel in pixels and horizontal speed in pixels per second,
     * each compared with 200.
     */
    class MyGesture extends GestureDetector.SimpleOnGestureListener {
        final int FLING_MIN_DISTANCE = 200; // 最小滑动距离
        final int FLING_MIN_VELOCITY = 200; // 最小滑动速度

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //fling();被触发的条件:
            //当屏幕上有一个点被按下，然后滑动，最后离开屏幕，伴随着这样一系列事件就可以触发一个或多个fling()方法了。
            //那么我们怎样去区分fling和scroll呢？只有当手指离开屏幕时，滚动速度大于一定值，才是fling事件
            if (patientCode==0)
                return false;
            // Leftward fling: start x minus end x over 200, e.g. 600 down to 350 gives 250, with
            // speed over 200; opens the patient archive screen.
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                //向左滑
                String path="/dpco/ArchivesActivityNew";
                ARouter.getInstance().build(path)
                        .withInt("Intent.Patient.Code", patientCode)
                        .withString("PARAMS_01", "member_port")
                        .withTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left)
                        .navigation(ConversationActivity.this);
                return true;
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // Rightward fling, end x minus start x over 200, opens the check results for
                // today's date in yyyyMMdd form with role 3.
                String path="/dpco/ResultCheckActivity";
                //向右滑 检测数据日期 yyyyMMdd
                String date=DateUtil.dateToString(new Date(),"yyyyMMdd");
                ARouter.getInstance().build(path)
                        .withInt("Intent.Patient.Code", patientCode)
                        .withString("DATE_CHECK", date)
                        .withInt("ROLE_CHECK",3)
                        .withTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right)
                        .navigation(ConversationActivity.this);

                return true;
            }
            // Short or slow flings, and mostly vertical ones, are not consumed and go on to the
            // views.
            return false;
        }
    }
}

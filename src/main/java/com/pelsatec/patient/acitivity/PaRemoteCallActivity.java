/*
 * Incoming-call screen: it shows the doctor name from the mqdata extra, loops a ringtone and
 * starts a three-minute countdown. Each exit goes through stop(), which runs once, cancels the
 * countdown, releases the player and finishes. Answering as a patient opens the video chat
 * directly; other users first ask VideoPresenter to accept the invitation, and only in
 * resultSuccess is the group video opened with C_Role 1. A CloseRemoteCheck message on channel 4,
 * the reject button or the end of the countdown also call stop().
 */
package com.pelsatec.patient.acitivity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.AppUtil;
import com.pelsatec.patient.R;
import com.comm.util.EventUtil;
import com.comm.util.GsonUtil;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.MemberRecord;
import com.comm.util.bean.MessageBean;
import com.comm.util.mqtt.MessageManger;
import com.comm.util.pro.IVideoContract;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.pro.VideoPresenter;

import timber.log.Timber;

@Route(path = "/patient/PaRemoteCallActivity")
public class PaRemoteCallActivity extends CMvpActivity<VideoPresenter> implements IVideoContract.View, MessageManger.IMessageEvent {
    /**
     * 1000 × 60 × 3 = 180000 ms, three minutes before an unanswered call stops.
     */
    private static final int SCAN_DURATION = 1000 * 60 * 3;
    @BindView(R.id.tv_video_call)
    TextView tvVideoCall;
    TextView txtStatus;
    TextView tvName;
    private MediaPlayer mMediaPlayer;
    private CountDownTimer mTimer;
    private MessageBean mqData;
    /**
     * Set by the first stop(), so later calls, such as the one in onDestroy(), skip the player
     * that is already released.
     */
    private boolean isRelase = false;
    private String videoTopic;
    private String memUnionUserId;
    private String docUnionUserId;
    private int patientCode;
    private int waterVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtStatus = findViewById(R.id.txt_remote_status);
        tvName = findViewById(R.id.txt_remote_name);
        mqData = getIntent().getParcelableExtra("mqdata");
        tvName.setText(mqData.getDoctorName());
        // Registers for channel 4 messages; onDestroy() removes the same registration.
        MessageManger.getInstance().addMessageEvent(4, this);
        // Read once here and stored as text; a missing ID becomes "-1".
        String doctorId = String.valueOf(SharedPreferencesUtils.getParam(AppUtil.getApp(), "doc_doctor_id", -1));
        if (EventUtil.isPatient())
            tvVideoCall.setVisibility(View.GONE);
        findViewById(R.id.tv_video_call).setOnClickListener(v -> stop());
        findViewById(R.id.tv_video_answer).setOnClickListener(V -> {
            if (EventUtil.isPatient()) {
                ARouter.getInstance().build("/patient/AppVideoChatActivity").withParcelable("mqdata", mqData).navigation();
                stop();
            } else
                mPresenter.receiveVideoInvitation(mqData.getVideoRecordId(), doctorId);
        });
        play();
        // onTick is empty; only onFinish matters, ending the call screen.
        mTimer = new CountDownTimer(SCAN_DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                stop();
            }
        }.start();
    }

    private void play() {
        mMediaPlayer = MediaPlayer.create(this, R.raw.mem_call_answer);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    private void stop() {
        // Nothing to release when play() has not run or stop() already did.
        if (mMediaPlayer == null || isRelase) return;
        isRelase = true;
        if (mTimer != null) mTimer.cancel();
        mMediaPlayer.pause();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        finish();

    }

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.video_activity_remote_call;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void successHandOff() {
        finish();
    }

    @Override
    public void showWaterId(int videoRecordId) {

    }

    @Override
    public void resultSuccess(BaseCount response) {
        // Accepting succeeded for a non-patient, so open the group video with the call data, then
        // stop the ringing.
        ARouter.getInstance().build("/video/GroupVideoActivity").withParcelable("mqdata", mqData).withInt
                ("C_Role", 1).navigation();
        stop();
    }

    @Override
    public void showSuccess() {
    }

    @Override
    public void getCardName(MemberRecord data) {
    }

    @Override
    public void message(String message) {
        MessageBean messageData = GsonUtil.gson.fromJson(message, MessageBean.class);
        Timber.i("messageclose   " + messageData.getFunctionName() + "   " + messageData.getContent());
        // Only a CloseRemoteCheck message ends the screen; other function names are logged and
        // ignored.
        if ("CloseRemoteCheck".equals(messageData.getFunctionName())) {
            stop();
            Timber.i("PaRemoteCallActivity.this.finish()");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageManger.getInstance().removeMessageEvent(4, this);
        // Covers exits that did not pass through stop(), such as the back button.
        stop();
        Timber.i("onDestroy ");
    }
}

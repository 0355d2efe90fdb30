/*
 * Shows a remote-consultation video's patient name and time, lets the user write a report and
 * submit it, and starts playback when a push message supplies the stream address. onCreate asks
 * the presenter for the video info using the intent's id. commitResult fills the header and stores
 * remoteCheckId, which the submit click later sends. MQ messages of type 5 pass their play URL
 * through a main-looper Handler to the IjkVideoView. Lifecycle callbacks pause and resume the
 * view, and onDestroy hands its player to BaseVideoService and unregisters from the MQ client.
 */
package com.comm.dpco.activity.remote.commit;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.comm.dpco.R;
import com.comm.dpco.R2;
import com.comm.util.GsonUtil;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.CommitVideo;
import com.comm.util.bean.MessageBean;
import com.comm.util.mqtt.MQInit;
import com.comm.util.mqtt.MessageManger;
import com.comm.util.pro.BaseVideoService;
import com.comm.util.pro.Constant;
import com.comm.util.pro.IRemoteCommitContract;
import com.comm.util.pro.RemoteCommitPresenter;
import com.tencent.bugly.crashreport.CrashReport;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.media.AndroidMediaController;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/**
 * 远程会诊中心提交视频
 */
@Route(path = "/dpco/RemoteCommitActivity")
public class RemoteCommitActivity extends CMvpActivity<RemoteCommitPresenter> implements
        IRemoteCommitContract.View, MessageManger.IMessageEvent {
    @BindView(R2.id.et_content)
    EditText etContent;
    @BindView(R2.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R2.id.tv_video_time)
    TextView tvVideoTime;
    private String remoteCheckId;
    private TextView tvWait;
    private IjkVideoView videoView;
    private Handler handler;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "water_video_id" extra yields 0, which is still passed to videoInfoSearch.
        int videoRecordId = getIntent().getIntExtra("water_video_id", 0);
        mPresenter.videoInfoSearch(videoRecordId);
        // 提交视频
        findViewById(R.id.tv_commit_video).setOnClickListener(v -> {
            String contentTxt = etContent.getText().toString().trim();
            // remoteCheckId is set only by commitResult, so a click before the info reply arrives
            // submits a null id.
            mPresenter.remoteCheckRecordSubmit(this, remoteCheckId, contentTxt);
        });
        // When the MQ client has not been created, no listener is registered and message() is
        // never called for this screen.
        if (MQInit.getInstance().getMQmessage() != null) {
            MQInit.getInstance().getMQmessage().addMessageEvent(Constant.SUBSCRIBE_MESSAGE_TYPE, this);
        }
        tvWait = findViewById(R.id.tv_wait);
        initVideo();
    }

    private void initVideo() {
        // Native player libraries are loaded once per process, so reopening this screen does not
        // reload them.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView = findViewById(R.id.ijk_video);
        // 初始化视频控制器
        AndroidMediaController controller = new AndroidMediaController(this, false);
        videoView.setMediaController(controller);
        // The Handler is bound to the main looper, so playback is set up on the UI thread
        // whichever thread posts the message.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // msg.obj holds the play URL that message() placed there.
                String playUrl = String.valueOf(msg.obj);
                if (videoView == null) {
                    return;
                }
                videoView.setVideoURI(Uri.parse(playUrl));
                // A start failure is sent to Bugly and shown as a toast instead of crashing the
                // screen.
                try {
                    videoView.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    Toast.makeText(RemoteCommitActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.doc_activity_remote_check;
    }

    @Override
    protected RemoteCommitPresenter createPresenter() {
        return new RemoteCommitPresenter();
    }

    @Override
    public void commitResult(CommitVideo commitVideo) {
        // Fills the header from the presenter's video-info reply and keeps the consultation id for
        // the submit button.
        String patientName = commitVideo.getPatientName();
        tvPatientName.setText(patientName);
        tvVideoTime.setText(commitVideo.getTime());
        remoteCheckId = commitVideo.getRemoteCheckId();
    }

    @Override
    public void commitVideoSuccess() {
        // Closes the screen once the presenter reports a successful submission.
        finish();
    }

    @Override
    public void message(String message) {
        Timber.i("video 视频消息" + message);
        // Any incoming message hides the waiting text, including types other than 5.
        tvWait.setVisibility(View.GONE);
        MessageBean messageData = GsonUtil.gson.fromJson(message, MessageBean.class);
        // Only type 5 carries a play URL; every other type is logged and then ignored.
        if (messageData.getType() == 5) {
            Message msg = new Message();
            msg.obj = messageData.getPlayUrl();
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is passed to BaseVideoService and the service is started before this screen
        // tears down.
        BaseVideoService.setMediaPlayer(videoView.getMediaPlayer());
        BaseVideoService.intentToStart(this);
        // The shared MQ client stops calling into this closed screen.
        if (MQInit.getInstance().getMQmessage() != null) {
            MQInit.getInstance().getMQmessage().removeMessageEvent(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }
}

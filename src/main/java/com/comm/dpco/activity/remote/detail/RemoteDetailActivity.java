/*
 * Shows one remote-consultation report: patient name, video duration, report text and the recorded
 * HLS video. onCreate reads the consultation id, prepares the player first, then asks
 * RemoteDetailPresenter for the report, whose reply arrives in detailResult. A second presenter,
 * RemoteCommitPresenter, is created alongside the main one in createPresenter and handles the
 * submit click. The intent's task status decides whether the report can still be edited.
 */
package com.comm.dpco.activity.remote.detail;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.comm.dpco.R;
import com.comm.dpco.R2;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.AppConfig;
import com.comm.util.bean.RemoteDetail;
import com.comm.util.pro.BaseVideoService;
import com.comm.util.pro.RemoteCommitPresenter;
import com.comm.util.pro.SharedPreferencesUtils;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.media.AndroidMediaController;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/**
 * 远程会诊报告详情
 */
@Route(path = "/dpco/RemoteDetailActivity")
public class RemoteDetailActivity extends CMvpActivity<RemoteDetailPresenter>
        implements IRemoteDetailContract.View {
    public static final String TASK_STATES = "taskStatus";

    @BindView(R2.id.et_content)
    EditText etContent;
    @BindView(R2.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R2.id.tv_video_time)
    TextView tvVideoTime;
    @BindView(R2.id.tv_commit_video)
    TextView tvCommitVideo;

    private int remoteCheckId;
    private RemoteCommitPresenter commitPresenter;
    private IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "PARAMS_01" extra gives 0, which is still queried.
        remoteCheckId = getIntent().getIntExtra("PARAMS_01", 0);
        // The player is initialised before the search so videoView exists when detailResult starts
        // playback.
        initVideo();
        mPresenter.tzRemoteCheckSearch(remoteCheckId);

        String taskStates = getIntent().getStringExtra(TASK_STATES);
        // Only status "4" passes this test; then the submit button is hidden and the report field
        // cannot take focus.
        if (!"3".equals(taskStates) && "4".equals(taskStates)) {
            tvCommitVideo.setVisibility(View.INVISIBLE);
            etContent.setFocusable(false);
        }
    }

    @OnClick(R2.id.tv_commit_video)
    public void tvCommitVideo() {
        String contentTxt = etContent.getText().toString().trim();
        // The int id is sent as text because the submit call takes a String id.
        commitPresenter.remoteCheckRecordSubmit(this, String.valueOf(remoteCheckId), contentTxt);
    }

    private void initVideo() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView = findViewById(R.id.ijk_video);
        // 初始化视频控制器
        AndroidMediaController controller = new AndroidMediaController(this, false);
        videoView.setMediaController(controller);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.doc_activity_remote_check;
    }

    @Override
    protected RemoteDetailPresenter createPresenter() {
        // The submit presenter is built here, beside the main one, so it exists before any click
        // reaches tvCommitVideo.
        commitPresenter = new RemoteCommitPresenter();
        return new RemoteDetailPresenter();
    }

    @Override
    public void detailResult(List<RemoteDetail> dataList) {
        // A null or empty reply leaves the screen blank; only the first row is shown.
        if (dataList == null || dataList.isEmpty()) return;
        RemoteDetail remoteDetail = dataList.get(0);
        tvPatientName.setText(remoteDetail.getPatientName());
        tvVideoTime.setText(remoteDetail.getVideoDuration());
        etContent.setText(remoteDetail.getRemoteCheckRecord());
        // Without an HLS path the text fields stay filled but no playback starts.
        if (TextUtils.isEmpty(remoteDetail.getVideoHlsPath())) {
            return;
        }
        AppConfig appConfig = SharedPreferencesUtils.getAppConfig("keyAppConfig");
        // The URL is the configured host followed by the relative path, e.g. host "H" and path
        // "/v.m3u8" give "H/v.m3u8".
        String playUrl = appConfig.getAgoraVideoHost() + remoteDetail.getVideoHlsPath();
        videoView.setVideoURI(Uri.parse(playUrl));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is handed to BaseVideoService and the service is started before
        // super.onDestroy.
        BaseVideoService.setMediaPlayer(videoView.getMediaPlayer());
        BaseVideoService.intentToStart(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }
}

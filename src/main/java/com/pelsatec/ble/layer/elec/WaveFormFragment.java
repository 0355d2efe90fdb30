/*
 * Shows the ECG wave in two drawing views, each run by its own thread. The threads are started in
 * onResume, paused and cleared in onPause, and stopped in onDestroy. When the isHide argument is
 * true, the fragment hides the check text and reloads the recorded file into the two static replay
 * buffers on a background thread.
 */
package com.pelsatec.ble.layer.elec;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.elec.recvdata.MyUtil;
import com.pelsatec.ble.layer.elec.recvdata.StaticReceive;
import com.pelsatec.ble.view.BackGround;
import com.pelsatec.ble.view.DrawThreadPC80B;
import com.pelsatec.ble.view.DrawThreadTotalPC80B;
import com.comm.util.base.CBaseFragment;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public class WaveFormFragment extends CBaseFragment  {
    /**
     * Both are filled by replay from the same file with the same reader, so after a replay they
     * hold the same samples.
     */
    public static List<Integer> mECGReplayBuffer;
    public static List<Integer> mECGReplayTotalBuffer;

    private Thread drawThread;
    private Thread drawThTotal;
    private DrawThreadPC80B drawRunable;
    private DrawThreadTotalPC80B drawRunTotal;
    private BackGround drawBG;

    private int nTransMode =0;
    private TextView tvCheck;
    private boolean isHide;

    /**
     * isHide is stored in the arguments so it survives fragment recreation; true selects replay
     * mode.
     */
    public static Fragment newInstance(boolean isHide){
        Bundle bundle=new Bundle();
        bundle.putBoolean("isHide",isHide);
        WaveFormFragment fragment=new WaveFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // The drawing views found here are the Runnables that the threads created in onResume run.
        drawRunable = view.findViewById(R.id.main_pc80B_view_draw);
        drawRunTotal = view.findViewById(R.id.main_pc80B_view_draw_total);
        drawBG = view.findViewById(R.id.main_pc80B_view_bg);
        tvCheck=view.findViewById(R.id.tv_check);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the fragment stays in live mode and does no replay.
        if (getArguments()!=null){
            isHide=getArguments().getBoolean("isHide");
            Timber.i("isHide    "+isHide);
           if (isHide){
               tvCheck.setVisibility(View.INVISIBLE);
                replay();
           }

        }

    }

    /**
     * Runs on a new thread: it resumes any paused drawing view, then reads the file StaticReceive
     * wrote. If the file is missing, the static buffers keep their previous values.
     */
    private void replay(){
        new Thread(){
            @Override
            public void run() {
                if (drawRunable.isPause()) {
                    drawRunable.Continue();
                }
                if (drawRunTotal.isPause()) {
                    drawRunTotal.Continue();
                }
                String path = StaticReceive.filePath + "/" + StaticReceive.fileName;
                File file = new File(path);
                if (!file.exists()) {
                    return;
                }
                mECGReplayBuffer = MyUtil
                        .readFile(path, StaticReceive.ecgRecord);
                mECGReplayTotalBuffer = MyUtil
                        .readFile(path, StaticReceive.ecgRecord);
            }
        }.start();
    }
    @Override
    public int setLayoutId() {
        return R.layout.wave_form_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The threads are created once per instance, so a later resume only unpauses the views.
        // Both threads carry the name DrawPC80BThread.
        if (null == drawThread) {
            // 创建并启动画图线程
            drawThread = new Thread(drawRunable, "DrawPC80BThread");
            drawThTotal = new Thread(drawRunTotal, "DrawPC80BThread");
            drawThread.start();
            drawThTotal.start();
        }

        if (drawRunable.isPause()) {
            drawRunable.Continue();
        }
        if (drawRunTotal.isPause()) {
            drawRunTotal.Continue();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // 显示等待界面时停止画图
        if (drawThread != null && !drawRunable.isPause()) {
            drawRunable.Pause();
            drawRunable.cleanWaveData();
        }
        if (drawThTotal != null && !drawRunTotal.isPause()) {
            drawRunTotal.Pause();
            drawRunTotal.cleanWaveData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each view is stopped only if it is not already stopped, and the threads are not joined.
        if (!drawRunable.isStop()) {
            drawRunable.Stop();
        }

        drawThread = null;
        if (!drawRunTotal.isStop()) {
            drawRunTotal.Stop();
        }

    }

    // 设置波形增益
    private void setGain(int nGain) {
        // A gain of zero or less falls back to 2, the same gain upElec reports. The gain then goes
        // to both the wave view and the BackGround view.
        System.out.println("setGain=" + nGain);
        if (nGain <= 0) {
            nGain = 2;
        }
        drawRunable.setGain(nGain);
        drawBG.setGain(nGain);
    }


}

/*
 * Shows a turning clock animation and a seconds counter while a measurement runs, and reports a
 * timeout to the host when the count reads 59. The handler is given to TimeCountUtil and receives
 * the count in msg.obj, writes it into tvTime and calls the host's scanTimeOut. The counter starts
 * in onActivityCreated and stops in onDestroyView, the animation starts there and stops in
 * onDestroy. initView must run before onActivityCreated so fragmeAnimation is set.
 */
package com.pelsatec.ble.layer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pelsatec.ble.R;
import com.comm.util.TimeCountUtil;
import com.comm.util.base.CBaseFragment;

public class WaitClockFragment extends CBaseFragment {

    @BindView(R.id.iv_clock_pointer)
    ImageView ivClockPointer;
    @BindView(R.id.tv_time)
    TextView tvTime;

    ScanFragment.OnDeviceSelectListener mListener;
    private TimeCountUtil countUtil;

    @Override
    protected void initView(View view) {

        ImageView ivClockAnim = view.findViewById(R.id.iv_clock_pointer);
        ivClockAnim.setBackgroundResource(R.drawable.anin_clock_turn);
         // The cast needs the background to be an AnimationDrawable; the reference is kept for
         // start and stop.
         fragmeAnimation = (AnimationDrawable) ivClockAnim.getBackground();

    }

    @Override
    protected int setLayoutId() {
        return R.layout.framgent_wait_clock;
    }

    private AnimationDrawable fragmeAnimation;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        countUtil = new TimeCountUtil(handler);
        countUtil.startSecond();

        fragmeAnimation.start();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fragmeAnimation!=null){
            fragmeAnimation.stop();
        }
    }

    public static Fragment newInstance() {

        return new WaitClockFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countUtil != null) {
            countUtil.stop();
        }
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // String.valueOf turns a null obj into the text "null".
            String timeTxt = String.valueOf(msg.obj);
            if (tvTime != null) {
                tvTime.setText("正在进行检测 " + timeTxt + "秒");

                // Compared as exact text, so only the tick carrying "59" calls scanTimeOut.
                if ("59".equals(timeTxt)) {
                    mListener.scanTimeOut();
                }


            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the listener.
        mListener = (ScanFragment.OnDeviceSelectListener) context;
    }
}

/*
 * This fragment walks the user through four measurement sites in order: forehead, torso (shown
 * with an arm image), left foot and right foot, followed by a finish step. Readings are kept in a
 * FootDataBean. Next, Pass and Last clicks post messages to a main-looper Handler, which moves
 * picFlag and calls setUI to redraw that step. The activity calls setTempValue with each device
 * reading, and the value is stored under the current step. Reaching step 4 hands all four values
 * to the OnStepListener host, cast in onAttach. initView must run before onActivityCreated, which
 * uses the views.
 */
package com.pelsatec.ble.layer.temp;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelsatec.ble.R;
import com.comm.util.base.CBaseFragment;
import com.comm.util.bean.FootDataBean;
import com.comm.util.pro.speak.AudioBdManager;

/**
 * 测试详情
 */
public class TempCheckFragment extends CBaseFragment {
    /**
     * Message codes for the Handler. setUI also receives them as isState, where only
     * TEMP_MESSAGE_NEXT is tested.
     */
    private static final int TEMP_MESSAGE_NEXT = 4;
    private static final int TEMP_MESSAGE_PASS = 5;
    private static final int TEMP_MESSAGE_LAST = 6;
    TextView tvCheckNext;
    TextView tvCheckPass;
    TextView tvTempResult;
    TextView tvLastStep;
    private ImageView ivTempBody;
    private TextView tvTitleTemp;
    /**
     * Step index: 0 forehead, 1 torso (arm image), 2 left foot, 3 right foot, 4 finish. setUI
     * clamps any other value back to 0 or 4.
     */
    private int picFlag;
    private OnStepListener mListener;
    private FootDataBean mBean;
    /**
     * The Next click already raised picFlag before posting, so TEMP_MESSAGE_NEXT leaves it
     * unchanged here. PASS raises picFlag and LAST lowers it inside the handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TEMP_MESSAGE_NEXT:
                    setUI(TEMP_MESSAGE_NEXT);
                    break;
                case TEMP_MESSAGE_PASS:
                    picFlag++;
                    setUI(TEMP_MESSAGE_PASS);
                    break;
                case TEMP_MESSAGE_LAST:
                    picFlag--;
                    setUI(TEMP_MESSAGE_LAST);
                    break;
            }
        }
    };

    @Override
    protected void initView(View view) {
        ivTempBody = view.findViewById(R.id.iv_temp_head);
        tvTitleTemp = view.findViewById(R.id.tv_title_temp);
        tvCheckPass = view.findViewById(R.id.tv_check_pass);
        tvTempResult = view.findViewById(R.id.tv_temp_result);
        tvCheckNext = view.findViewById(R.id.tv_check_next);
        tvLastStep = view.findViewById(R.id.tv_last_step);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_temp_check;
    }

    public static TempCheckFragment newInstance() {
        Bundle bundle = new Bundle();
        TempCheckFragment tempCheckFragment = new TempCheckFragment();
        tempCheckFragment.setArguments(bundle);
        return tempCheckFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AudioBdManager.getInstance(getContext()).speak(getString(R.string.start_forehead));
        // newInstance sets an empty bundle, so this key is absent and the result view starts
        // blank.
        tvTempResult.setText(getArguments().getString("PARAMS_01"));
        mBean = new FootDataBean();
        // Advances the step before posting, so setUI sees the new step.
        tvCheckNext.setOnClickListener(v -> {
            picFlag++;
            mHandler.sendEmptyMessage(TEMP_MESSAGE_NEXT);
        });
        tvCheckPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // findViewById on a view checks its own id first, so this resolves to tvCheckPass itself.
        tvCheckPass.findViewById(R.id.tv_check_pass).setOnClickListener(v -> {
            mHandler.sendEmptyMessage(TEMP_MESSAGE_PASS);
        });
        tvLastStep.setOnClickListener(v -> {
            mHandler.sendEmptyMessage(TEMP_MESSAGE_LAST);
        });
    }

    private void setUI(int isState) {
        // On steps 1 to 3 reached by Next, the Pass link shows if that site has no reading yet,
        // and the Next and Last buttons show if it does. Pass and Last leave the buttons as they
        // were. Step 0 never changes the buttons.
        switch (picFlag) {
            case 0:
                if (TextUtils.isEmpty(mBean.getTemperatureForehead())) {
                    tvTempResult.setText("");
                } else {
                    tvTempResult.setText(Html.fromHtml(mBean.getTemperatureForehead() + "<small><small>℃</small></small>"));
                }
                AudioBdManager.getInstance(getContext()).speak(getString(R.string.start_forehead));
                ivTempBody.setImageResource(R.mipmap.mem_ic_temp_head);
                tvTitleTemp.setText("额头温度测量");
                break;
            case 1:
                if (isState == TEMP_MESSAGE_NEXT) {
                    if (TextUtils.isEmpty(mBean.getTemperatureTorso())) {
                        showPass();
                    } else {
                        showNext();
                    }
                }
                if (TextUtils.isEmpty(mBean.getTemperatureTorso())) {
                    tvTempResult.setText("");
                } else {
                    tvTempResult.setText(Html.fromHtml(mBean.getTemperatureTorso() + "<small><small>℃</small></small>"));
                }
                AudioBdManager.getInstance(getContext()).speak(getString(R.string.start_trunk));
                ivTempBody.setImageResource(R.mipmap.mem_check_temp_arm);
                tvTitleTemp.setText("胳膊温度测量");
                break;
            case 2:
                if (isState == TEMP_MESSAGE_NEXT) {
                    if (TextUtils.isEmpty(mBean.getTemperatureLeftFoot())) {
                        showPass();
                    } else {
                        showNext();
                    }
                }
                if (TextUtils.isEmpty(mBean.getTemperatureLeftFoot())) {
                    tvTempResult.setText("");
                } else {
                    tvTempResult.setText(Html.fromHtml(mBean.getTemperatureLeftFoot() + "<small><small>℃</small></small>"));
                }
                AudioBdManager.getInstance(getContext()).speak(getString(R.string.start_left_instep));
                ivTempBody.setImageResource(R.mipmap.mem_check_temp_footleft);
                tvTitleTemp.setText("左脚温度测量");
                break;
            case 3:
                if (isState == TEMP_MESSAGE_NEXT) {
                    if (TextUtils.isEmpty(mBean.getTemperatureRightFoot())) {
                        showPass();
                    } else {
                        showNext();
                    }
                }
                if (TextUtils.isEmpty(mBean.getTemperatureRightFoot())) {
                    tvTempResult.setText("");
                } else {
                    tvTempResult.setText(Html.fromHtml(mBean.getTemperatureRightFoot() + "<small><small>℃</small></small>"));
                }
                AudioBdManager.getInstance(getContext()).speak(getString(R.string.start_right_instep));
                ivTempBody.setImageResource(R.mipmap.mem_check_temp_footright);
                tvTitleTemp.setText("右脚温度测量");
                break;
            case 4:
                AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_temp_result));
                // checkTime is null, so the activity's tempResult sends no createDttm field.
                mListener.tempResult(mBean.getTemperatureForehead(),  mBean.getTemperatureTorso(), mBean.getTemperatureLeftFoot(),  mBean.getTemperatureRightFoot(), null);
                break;
            // Reached e.g. by LAST on step 0 (-1) or a click after finishing (5). picFlag returns
            // to 0, or back to 4, without redrawing.
            default:
                picFlag = picFlag < 0 ? 0 : 4;
                break;
        }
    }

    /**
     * Example: on step 0, a reading "36.5" shows "36.5℃", is saved as the forehead value and
     * reveals Next with Last hidden. Next then moves to step 1, and because the torso value is
     * empty, setUI shows only Pass.
     */
    public void setTempValue(String tempValue) {
        tvTempResult.setText(Html.fromHtml(tempValue + "<small><small>℃</small></small>"));
        saveDate(picFlag, tempValue);
        showNext();
    }

    /**
     * Values arriving on the finish step (4) are displayed by setTempValue but not kept in mBean.
     */
    private void saveDate(int picFlag, String tempValue) {
        switch (picFlag) {
            case 0:
                mBean.setTemperatureForehead(tempValue);
                break;
            case 1:
                mBean.setTemperatureTorso(tempValue);
                break;
            case 2:
                mBean.setTemperatureLeftFoot(tempValue);
                break;
            case 3:
                mBean.setTemperatureRightFoot(tempValue);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnStepListener or this cast throws ClassCastException.
        mListener = (OnStepListener) context;
    }

    interface OnStepListener {
        void tempResult(String temperatureForehead, String temperatureTorso, String temperatureLeftFoot, String temperatureRightFoot, String checkTime);
    }


    /**
     * The Last button stays hidden on the forehead step because there is no earlier step.
     */
    private void showNext() {
        if (picFlag == 0)
            tvLastStep.setVisibility(View.INVISIBLE);
        else
            tvLastStep.setVisibility(View.VISIBLE);
        tvCheckNext.setVisibility(View.VISIBLE);
        tvCheckPass.setVisibility(View.INVISIBLE);
    }

    private void showPass() {
        tvCheckNext.setVisibility(View.INVISIBLE);
        tvLastStep.setVisibility(View.INVISIBLE);
        tvCheckPass.setVisibility(View.VISIBLE);
    }
}

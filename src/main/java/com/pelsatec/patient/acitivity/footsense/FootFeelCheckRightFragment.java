/*
 * Collects the right foot's answers for twelve points and hands them to the host activity,
 * mirroring the left-foot check. The selected point btnNO receives the next answer from the three
 * answer buttons; its button is recoloured and the selection moves on. Answering index 8 switches
 * the panels to the top of the foot. Answering index 11 or tapping tv_check_pass reports
 * footRightValue through OnListenerFootRightFeel.
 */
package com.pelsatec.patient.acitivity.footsense;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelsatec.patient.R;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.pro.speak.AudioBdManager;

import timber.log.Timber;

/**
 * 足底摩擦感觉——右
 */
public class FootFeelCheckRightFragment extends CBaseFragment {
    @BindView(R.id.tv_check_pass)
    TextView tvCheckPass;
    RelativeLayout rlBottom;
    RelativeLayout rlUp;
    TextView tvFootSide;
    /**
     * The right-foot answers, one per point, indexed like buttonId.
     * Null means unanswered.
     */
    String[] footRightValue = new String[12];
    private int[] buttonId = new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6,
            R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_10, R.id.btn_11, R.id.btn_12
    };
    /**
     * Selected point, 0 to 11; the next answer is written here.
     */
    int btnNO = 0;

    public static CBaseFragment newInstance() {
        CBaseFragment tempFragment = new FootFeelCheckRightFragment();
        return tempFragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Speaks only the right-sole prompt; no intro is spoken here.
        AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_footfeel_pre_right_bottom));

    }

    @Override
    protected void initView(View view) {
        rootView = view;
        initBtnRight(rootView);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.mem_inclue_right_foot_bottom;
    }

    private void initBtnRight(View rootView) {
        rlBottom = rootView.findViewById(R.id.rl_bottom);
        rlUp = rootView.findViewById(R.id.rl_up);
        tvFootSide = rootView.findViewById(R.id.tv_foot_side);

        for (int i = 0; i < buttonId.length; i++) {
            // Each listener captures its index, so the tapped button selects the matching slot.
            rootView.findViewById(buttonId[i]).setOnClickListener(new ButtonClickListener(i));
        }
        // Point 0 starts selected.
        rootView.findViewById(buttonId[0]).setBackgroundResource(R.drawable.bg_round_dark_all);
        ((TextView) rootView.findViewById(buttonId[0])).setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Maps the tapped answer button to "Normal", "Slip" or "Vanish", stores it in the selected
     * slot and recolours that point.
     */
    @OnClick({R.id.sense_button_add, R.id.sense_button_slip, R.id.sense_button_none})
    public void butonann(View view) {
        Timber.i("butonann  " + btnNO);
        String footFeeling = null;
        if (view.getId() == R.id.sense_button_add) {
            footFeeling = "Normal";
        } else if (view.getId() == R.id.sense_button_slip) {
            footFeeling = "Slip";
        } else if (view.getId() == R.id.sense_button_none) {
            footFeeling = "Vanish";
        }

        footRightValue[btnNO] = footFeeling;
        //背景颜色
        CommonFootUtil.btnReloadBackground(getActivity(), (TextView) rootView.findViewById(buttonId[btnNO]),footFeeling);

        // After the ninth point (index 8), the side label, the panels and the pass button switch
        // to the top-of-foot view.
        if (btnNO == 8) {
            tvFootSide.setText("右脚背");
            AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_footfeel_pre_right_up));
            tvCheckPass.setVisibility(View.INVISIBLE);
            rlBottom.setVisibility(View.INVISIBLE);
            rlUp.setVisibility(View.VISIBLE);
        }

        // Unlike the left foot, reporting at index 11 is gated by EventUtil.isFastClick(). No
        // report is made when it returns false.
        if (btnNO < 11) {
            btnNextAnimation();
        } else if (btnNO == 11) {
            //只能点击一次
            if (EventUtil.isFastClick())
                mListener.footPressFinish(footRightValue);
        }

    }

    /**
     * Returns one past the highest answered index, not the first gap. For example, answers at 0, 1
     * and 5 give 6, none give 0, and an answer at 11 gives 12.
     */
    private int getSelectIndex() {
        int index = 0;
        for (int i = footRightValue.length - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(footRightValue[i])) {
                index = i + 1;
                break;
            }
        }

        return index;
    }

    /**
     * Reports the array as it stands with no guard, so unanswered points arrive as null.
     */
    @OnClick(R.id.tv_check_pass)
    public void tvCheckPass() {

        mListener.footPressFinish(footRightValue);
    }

    /**
     * 按钮移动动画
     */
    private void btnNextAnimation() {
        // Moves past the highest answer. With 0 to 5 answered and point 2 re-answered, the
        // selection returns to 6.
        btnNO = getSelectIndex();

        TextView btn = rootView.findViewById(buttonId[btnNO]);
        btn.setBackgroundResource(R.drawable.bg_round_dark_all);
        btn.setTextColor(getResources().getColor(android.R.color.white));
        Timber.i("btnNextAnimation   btnNO    " + btnNO);

    }

    /**
     * Tapping a point repaints all buttons from their answers, clearing the old highlight, then
     * highlights the tapped one.
     */
    class ButtonClickListener implements View.OnClickListener {
        private int btPosition;

        public ButtonClickListener(int btPosition) {
            this.btPosition = btPosition;
        }

        @Override
        public void onClick(View v) {
            //重置所有按钮背景
            for (int i = 0; i < footRightValue.length; i++) {
                CommonFootUtil.btnReloadBackground(getActivity(), (TextView) rootView.findViewById(buttonId[i]), footRightValue[i]);
            }
            // The next answer overwrites this point, even if it was answered before.
            btnNO = btPosition;
            ((TextView) v).setBackgroundResource(R.drawable.bg_round_dark_all);
            ((TextView) v).setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    private OnListenerFootRightFeel mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements OnListenerFootRightFeel.
        mListener = (OnListenerFootRightFeel) context;
    }

    public interface OnListenerFootRightFeel {
        public void footPressFinish(String[] buttonRight);
    }
}

/*
 * Shows one blood pressure result and prints it. The three values and the advice and state texts
 * come from the arguments set by newInstance. onActivityCreated writes them into the views, slides
 * each value label sideways in proportion to its value, and prints a receipt when a patient is
 * present. Views come partly from ButterKnife bindings and partly from findViewById in initView.
 * The restart link posts MessageEvent type 1 to the activity, and the return link finishes the
 * activity.
 */
package com.pelsatec.ble.layer.press;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.android.util.DateUtil;
import com.android.util.pro.bean.MessageEvent;
import com.pelsatec.ble.R;
import com.pelsatec.ble.R2;
import com.pelsatec.ble.bean.PrintFact;
import com.pelsatec.ble.util.PrintUtil;
import com.comm.util.DisplayUtils;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.data.ServiceFactory;
import com.comm.util.pro.CommonUtil;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PressureResultFragment extends CBaseFragment {
    /**
     * PressureResultFragment_ViewBinding sets these fields from their view ids and nulls them when
     * it unbinds.
     */
    @BindView(R2.id.tv_proposal_content)
    TextView tvProposalContent;
    @BindView(R2.id.tv_systolic_line)
    TextView tvSystolicLine;
    @BindView(R2.id.tv_diastolic_line)
    TextView tvDiastolicLine;
    @BindView(R2.id.tv_mean_ap_line)
    TextView tvMeanapLine;
    @BindView(R2.id.tv_current_time)
    TextView tvCurrentTime;

    @BindView(R2.id.iv_press_line_1)
    ImageView ivPressLine1;
    @BindView(R2.id.iv_press_line_2)
    ImageView ivPressLine2;
    @BindView(R2.id.iv_press_line_3)
    ImageView ivPressLine3;

    /**
     * Looked up in initView rather than bound.
     */
    private TextView tvSystolic;
    private TextView tvDiastolic;
    private TextView tvMeanAp;

    /**
     * Copied from the arguments in onActivityCreated.
     */
    private int highInt;
    private int lowInt;
    private int pulseInt;


    @Override
    protected void initView(View view) {
        tvSystolic = (TextView) view.findViewById(R.id.tv_systolic);
        tvDiastolic = (TextView) view.findViewById(R.id.tv_diastolic);
        tvMeanAp = (TextView) view.findViewById(R.id.tv_mean_ap);
        ((TextView) view.findViewById(R.id.tv_blu_return)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        view.findViewById(R.id.tv_blu_return).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                getActivity().finish();
            }
        });
        // A patient code of -1 hides the return link; INVISIBLE keeps its space in the layout.
        if (ServiceFactory.getInstance().getmPatientService().getPatient() != null
                && ServiceFactory.getInstance().getmPatientService().getPatient().getPatientCode() == -1) {
            view.findViewById(R.id.tv_blu_return).setVisibility(View.INVISIBLE);
        }
        view.findViewById(R.id.tv_restart_check).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                // The activity treats type 1 as a request to run the check again.
                EventBus.getDefault().post(new MessageEvent(1));
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.mem_fragment_pressure_result;
    }

    /**
     * The third value is stored under PARAMS_03, shown with a per-minute unit and labelled as
     * pulse when printed; the activity passes the pulse rate here.
     */
    public static PressureResultFragment newInstance(int systolic, int diastolic, int meanArterialPressure, String result, String highState, String lowState) {
        Bundle bundle = new Bundle();
        bundle.putInt("PARAMS_01", systolic);
        bundle.putInt("PARAMS_02", diastolic);
        bundle.putInt("PARAMS_03", meanArterialPressure);
        bundle.putString("highState", highState);
        bundle.putString("lowState", lowState);
        bundle.putString("param_result", result);
        PressureResultFragment pressureResultFragment = new PressureResultFragment();
        pressureResultFragment.setArguments(bundle);
        return pressureResultFragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the arguments set by newInstance. The bound views already exist at this point,
        // so values are written straight into them.
        Bundle arg = getArguments();
        highInt = arg.getInt("PARAMS_01");
        lowInt = arg.getInt("PARAMS_02");
        pulseInt = arg.getInt("PARAMS_03");
        tvSystolicLine.setText(highInt + " mmHg");
        tvDiastolicLine.setText(lowInt + " mmHg");
        tvMeanapLine.setText(pulseInt + " 次/分");
        tvSystolic.setText(highInt + "");
        tvDiastolic.setText(lowInt + "");
        tvMeanAp.setText(pulseInt + "");
        String highState = arg.getString("highState");
        String lowState = arg.getString("lowState");
        String newText = getArguments().getString("param_result");
        if (newText != null) {
            tvProposalContent.setText(newText);
        }
        // The time part is plain text and the rest is an HTML font tag, so the text goes through
        // Html.fromHtml.
        String txtTime = DateUtil.dateToString(new Date(), "HH:mm") + " <font color='#333333'>的测量结果</font>";

        tvCurrentTime.setText(Html.fromHtml(txtTime));
        // Tablets use a fixed width for the marker animation, and phones use the measured screen
        // width.
        if (CommonUtil.isPad(getContext())) {
            setPadTrans(tvSystolicLine, highInt, 1);
            setPadTrans(tvDiastolicLine, lowInt, 2);
            setPadTrans(tvMeanapLine, pulseInt, 2);
        } else {
            setTranslate(tvSystolicLine, highInt, 1);
            setTranslate(tvDiastolicLine, lowInt, 2);
            setTranslate(tvMeanapLine, pulseInt, 2);
        }
        // The print lines use the same keys as the arguments, and a receipt is printed only when a
        // patient is set.
        Map<String, String> map = new ArrayMap<>();
        map.put("PARAMS_01", "收缩压" + highInt + "mmHg");
        map.put("PARAMS_02", "舒张压" + lowInt + "mmHg");
        map.put("PARAMS_03", "脉搏" + pulseInt + "次/分");
        if (ServiceFactory.getInstance().getmPatientService().getPatient() != null) {
            PrintFact pFact = new PrintFact
                    .Builder()
                    .setName(ServiceFactory.getInstance().getmPatientService().getPatient().getPatientName())
                    .setMap(map)
                    .setStatue(highState)
                    .setLowStatue(lowState)
                    .setTitle("血压")
                    .setDescribe(newText)
                    .build();
            PrintUtil.getInstance().printReceipt(pFact);
        }
    }

    /**
     * 设置动画
     */
    private void setTranslate(TextView tv, float trueFl, int type) {

        int screenWidth = DisplayUtils.getScreenW(getActivity());
        Log.d(TAG, "screenWidth  " + screenWidth);
        int marginPx = DisplayUtils.dp2px(getActivity(), 85);
        Log.d(TAG, "marginPx  " + marginPx);
        // The value is mapped onto the width left after an 85dp margin, over a scale of 190. With
        // a 1080 px screen and a 255 px margin, a value of 120 gives 825 × 120 / 190 ≈ 521 px.
        float offsetX = ((screenWidth - marginPx) * trueFl) / 190;
        Log.d(TAG, "setTranslate  " + offsetX);
        // Type 1, passed for the systolic label, shifts a further 40dp to the left.
        if (type == 1) {
            offsetX = offsetX - DisplayUtils.dp2px(getActivity(), 40);
        }

        // Slides the label from its laid-out position to the offset over one second.
        ObjectAnimator.ofFloat(tv, "translationX", 0, offsetX).setDuration(1000).start();
    }

    /**
     * 设置动画
     */
    private void setPadTrans(TextView tv, float trueFl, int type) {

        int screenWidth = DisplayUtils.getScreenW(getActivity());
        // The measured width is overwritten by a fixed 730, so the tablet offset does not depend
        // on the screen. A value of 120 gives 730 × 120 / 190 ≈ 461, and subtracting 115 for type
        // 1 gives ≈ 346.
        screenWidth = 730;
        float offsetX = (screenWidth * trueFl) / 190;
        Log.d(TAG, "setPadTrans  " + offsetX);
        if (type == 1) {
            offsetX = offsetX - 115;
        }
        ObjectAnimator.ofFloat(tv, "translationX", 0, offsetX).setDuration(1000).start();
    }

}

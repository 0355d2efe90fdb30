/*
 * Shows one blood glucose result built from four arguments: the value text, the meal label, the
 * three thresholds and a state key. newInstance packs them into the arguments bundle.
 * onActivityCreated reads them back, turns the state key into a level word and advice text, fills
 * the dashboard, speaks the result and prints a receipt when a patient is set. The buttons open
 * the history page, post the restart event that the host answers with a new scan, or finish the
 * host.
 */
package com.pelsatec.ble.layer.suger;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.DateUtil;
import com.android.util.pro.bean.MessageEvent;
import com.pelsatec.ble.R;
import com.pelsatec.ble.bean.PrintFact;
import com.pelsatec.ble.layer.ScanFragment;
import com.pelsatec.ble.util.DialogManger;
import com.pelsatec.ble.util.PrintUtil;
import com.pelsatec.ble.view.DashboardView;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.data.ServiceFactory;
import com.comm.util.speak.AudioBdManager;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 血糖结果
 */
public class GluResultFragment extends CBaseFragment {
    TextView tvCurrentTime;
    DashboardView dashboardView;
    TextView tvProposalContent;

    /**
     * The keys PARAMS_01 to PARAMS_04 must match the ones read in onActivityCreated. The value
     * stays text so the dashboard, the speech and the receipt show it exactly as the caller
     * formatted it.
     */
    public static GluResultFragment newInstance(String measureData, String mealTxt, float[] levelMine, String sugarState) {
        Bundle bundle = new Bundle();
        bundle.putString("PARAMS_01", measureData);
        bundle.putString("PARAMS_02", mealTxt);
        bundle.putFloatArray("PARAMS_03", levelMine);
        bundle.putString("PARAMS_04", sugarState);
        GluResultFragment resultFragment = new GluResultFragment();
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    @Override
    protected void initView(View view) {
        tvCurrentTime = view.findViewById(R.id.tv_current_time);
        dashboardView = view.findViewById(R.id.dashboardView);
        TextView tvCheckHistory = view.findViewById(R.id.tv_check_history);

        tvCheckHistory.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        if (ServiceFactory.getInstance().getmPatientService().getPatient() != null) {
            // The history link is hidden only when a patient is set and its code is -1. INVISIBLE
            // keeps its space in the layout, and its click handler is still attached below.
            if (ServiceFactory.getInstance().getmPatientService().getPatient().getPatientCode() == -1){
                view.findViewById(R.id.tv_check_history).setVisibility(View.INVISIBLE);
            }
        }

        view.findViewById(R.id.tv_check_history).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                String paramUrl = "#/GlucoseDetail";
                String paramTitle = "血糖";
                // Opens the history web page at the glucose detail route and marks the result
                // check as where it was opened from.
                ARouter.getInstance().build("/per/HistoryWebActivity")
                        .withString("url", paramUrl)
                        .withString("WEB_FROM", "RESULT_CHECK")
                        .withString("title", paramTitle)
                        .navigation();
            }
        });
        view.findViewById(R.id.tv_restart_check).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                // Type 2 is the value the host's onMessageEvent checks for, and the host receives
                // it only while it is started.
                EventBus.getDefault().post(new MessageEvent(2));

            }
        });
        view.findViewById(R.id.tv_blu_return).setOnClickListener(v -> getActivity().finish());
        tvProposalContent = view.findViewById(R.id.tv_proposal_content);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.mem_fragment_glu_result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The time shown is when this screen is built, not the reading's checkTime.
        String txtTime = DateUtil.dateToString(new Date(), "HH:mm") + " <font color='#333333'>的测量结果</font>";
        tvCurrentTime.setText(Html.fromHtml(txtTime));
        Bundle args = getArguments();
        String measrueData = args.getString("PARAMS_01");
        String mealTxt = args.getString("PARAMS_02");
        float[] level = args.getFloatArray("PARAMS_03");
        String sugarState = args.getString("PARAMS_04");
        String levelTxt = "";
        String desTxt = "";
        DialogManger instance = DialogManger.getInstance();
        // sugarState must not be null, because a switch on a null String throws. A key not listed
        // here leaves both texts empty and calls no likeButton.
        switch (sugarState) {
            case "very_high":
                levelTxt = "非常高";
                desTxt = getString(R.string.sugar_very_high);
                // likeButton gets 1 only for the normal state and 2 for the other three.
                instance.likeButton(getChildFragmentManager(), 2);
                break;
            case "rel_high":
                levelTxt = "偏高";
                desTxt = getString(R.string.sugar_high);
                instance.likeButton(getChildFragmentManager(), 2);
                break;
            case "normal":
                levelTxt = "正常";
                desTxt = getString(R.string.sugar_normal);
                instance.likeButton(getChildFragmentManager(), 1);
                break;
            case "rel_low":
                levelTxt = "偏低";
                desTxt = getString(R.string.sugar_low);
                instance.likeButton(getChildFragmentManager(), 2);
                break;
        }
        if (tvProposalContent != null) {
            tvProposalContent.setText(desTxt);
        }
        dashboardView.setValue(level, String.valueOf(measrueData), mealTxt, levelTxt);
        String speakTmpl = getString(R.string.audio_blood_glu_result);
        // The advice text is appended after the formatted template, so an unknown state speaks
        // only the template.
        String speakTxt = String.format(speakTmpl, mealTxt, measrueData)+desTxt;
        AudioBdManager.getInstance(getContext()).speak(speakTxt);
        Map<String, String> map = new ArrayMap<>();
        map.put("PARAMS_01",mealTxt);
        // Example: a value of 6.2 appears on the receipt as 血糖值6.2mmol/L.
        map.put("PARAMS_02", "血糖值" + measrueData + "mmol/L");
        // This runs on every onActivityCreated, so a recreated fragment speaks and prints again
        // (a receipt only while a patient is set).
        if (ServiceFactory.getInstance().getmPatientService().getPatient() != null) {
            PrintFact pFact = new PrintFact.Builder()
                    .setName(ServiceFactory.getInstance().getmPatientService().getPatient().getPatientName())
                    .setMap(map).setStatue(levelTxt).setTitle("血糖")
                    .setDescribe(desTxt).build();
            PrintUtil.getInstance().printReceipt(pFact);
        }
    }

    public ScanFragment.OnDeviceSelectListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ScanFragment.OnDeviceSelectListener, or attaching throws
        // ClassCastException. BloodSugarActivity implements it.
        mListener = (ScanFragment.OnDeviceSelectListener) context;
    }
}

/*
 * Shows one pulse-oximeter reading and gives voice, dialog and print feedback based on whether its
 * SpO2 counts as normal, low or high. newInstance stores the three values as fragment arguments.
 * initView looks up the widgets. onActivityCreated reads the arguments back, fills the widgets and
 * classifies SpO2 with StringUtilKt.getTwoIntRange against BleUtil.oxyArr. That class then chooses
 * the advice text, the DialogManger button mode and the state word that go to speech and the
 * receipt. The patient held by the shared patient service decides both the return button's
 * visibility and whether a receipt prints.
 */
package com.pelsatec.ble.layer.oxygen;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.android.util.DateUtil;
import com.android.util.StringUtilKt;
import com.android.util.pro.BleUtil;
import com.pelsatec.ble.R;
import com.pelsatec.ble.bean.PrintFact;
import com.pelsatec.ble.util.DialogManger;
import com.pelsatec.ble.util.PrintUtil;
import com.pelsatec.ble.view.CircleWidgetView;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.data.ServiceFactory;
import com.comm.util.speak.AudioBdManager;

import java.util.Date;
import java.util.Map;

/**
 * Shows one oximetry result (SpO2, pulse rate, perfusion index). It also speaks a summary and
 * prints a receipt (while a patient is set) each time onActivityCreated runs, so recreating the
 * fragment repeats both.
 */
public class OxygenResultFragment extends CBaseFragment {

    /**
     * Found with findViewById in initView, so initView must run before onActivityCreated writes to
     * them.
     */
    CircleWidgetView cwvNspo2;
    CircleWidgetView cwvNPR;
    CircleWidgetView cwvFPI;

    TextView tvCurrentTime;
    /**
     * Only this view field is bound through the ButterKnife binding class; the other view fields
     * are looked up by hand in initView.
     */
    @BindView(R.id.tv_proposal_content)
    TextView tvProposalContent;

    /**
     * The keys are PARAMS_01 for SpO2 in percent, PARAMS_02 for pulse rate and PARAMS_03 for
     * perfusion index. The index travels as a String, so it is shown and spoken exactly as the
     * caller formatted it.
     */
    public static OxygenResultFragment newInstance(int number,int rate ,String fpi) {
        Bundle bundle = new Bundle();
        bundle.putInt("PARAMS_01", number);
        bundle.putInt("PARAMS_02", rate);
        bundle.putString("PARAMS_03", fpi);
        OxygenResultFragment oxygenFragment = new OxygenResultFragment();
        oxygenFragment.setArguments(bundle);
        return oxygenFragment;
    }


    @Override
    protected void initView(View v) {
        tvCurrentTime = v.findViewById(R.id.tv_current_time);
        cwvNspo2 = v.findViewById(R.id.cwv_nspo2);
        cwvNPR = v.findViewById(R.id.cwv_nPR);
        cwvFPI = v.findViewById(R.id.cwv_fPI);
        //判断是否是游客显示返回键
        if (ServiceFactory.getInstance().getmPatientService().getPatient()!=null&&ServiceFactory.getInstance().getmPatientService().getPatient().getPatientCode()==-1){
            // INVISIBLE rather than GONE keeps the button's space in the layout while hiding it
            // for a patient whose code is -1.
            v.findViewById(R.id.tv_blu_return).setVisibility(View.INVISIBLE);
        }
        // The return button closes the whole hosting activity, not just this fragment.
        v.findViewById(R.id.tv_blu_return).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be built through newInstance, because getArguments() is used without a
        // null check. A missing int key reads as 0, and a missing fPI reads as null, which
        // String.valueOf later speaks as "null".
        int nSpo2 = getArguments().getInt("PARAMS_01");
        int nPR= getArguments().getInt("PARAMS_02");
        String fPI = getArguments().getString("PARAMS_03");
        // SpO2 is shown with a percent sign, for example 98 becomes "98%"; pulse rate and
        // perfusion index are shown without units.
        cwvNspo2.setValue(nSpo2 + "%");
        cwvNPR.setValue(String.valueOf(nPR));
        cwvFPI.setValue(fPI);

        // Html.fromHtml leaves the time in the view's default colour and renders only the trailing
        // text in #333333, for example "14:05" followed by the grey label.
        String txtTime = DateUtil.dateToString(new Date(), "HH:mm") + " <font color='#333333'>的测量结果</font>";
        tvCurrentTime.setText(Html.fromHtml(txtTime));

        //语音播报

        DialogManger instance = DialogManger.getInstance();


        if (cwvNspo2!=null){
            String originTxt = getString(R.string.audio_blood_oxy_result);

            // Only the labels "normal", "low" and "high" are handled. An empty label skips the
            // switch and leaves the advice view unchanged. Any other non-empty label sets the
            // advice view to an empty string, and the spoken text and receipt then carry no advice
            // or state.
            String oxyCom = StringUtilKt.getTwoIntRange(nSpo2, BleUtil.oxyArr);
            String newTxt="";
            String stateTxt="";
                if (!TextUtils.isEmpty(oxyCom)){
                    switch (oxyCom){
                        case "normal":
                            newTxt = getString(R.string.oxy_normal);
                            stateTxt = "正常";
                            // Normal and low results both call likeButton with mode 2, while only
                            // a high result uses mode 1.
                            instance.likeButton(getChildFragmentManager(),2);
                            break;
                        case "low":
                            newTxt = getString(R.string.oxy_low);
                            stateTxt = "偏低";
                            instance.likeButton(getChildFragmentManager(),2);
                            break;
                        case "high":
                            newTxt = getString(R.string.oxy_doc);
                            stateTxt = "偏高";
                            instance.likeButton(getChildFragmentManager(),1);
                            break;

                    }
                    tvProposalContent.setText(newTxt);
                }
            // The resource string is filled in order with SpO2 plus "%", pulse rate and perfusion
            // index, for example 97, 72 and "1.2" give "97%", 72, "1.2". The advice text is
            // appended after a run of ten commas.
            originTxt = String.format(originTxt, nSpo2 + "%",nPR,String.valueOf(fPI))+",,,,,,,,,,"+newTxt;
            AudioBdManager.getInstance(getContext()).speak(originTxt);



            // The print map reuses the argument key names; each value is a fixed label joined
            // directly to the raw reading, with no separator.
            Map<String, String> map = new ArrayMap<>();
            map.put("PARAMS_01", "血氧饱和度"+nSpo2);
            map.put("PARAMS_02", "脉率范围值"+nPR);
            map.put("PARAMS_03", "灌注指数值"+fPI);

            // A receipt prints only while a patient is set, and it carries the same state word and
            // advice text as the speech, which are empty when classification did not match.
            if (ServiceFactory.getInstance().getmPatientService().getPatient() != null) {
                PrintFact pFact = new PrintFact.Builder()
                        .setName(ServiceFactory.getInstance().getmPatientService().getPatient().getPatientName())
                        .setMap(map)
                        .setStatue(stateTxt)
                        .setTitle("血氧").setDescribe(newTxt).build();
                PrintUtil.getInstance().printReceipt(pFact);
            }

        }
    }

    @Override
    protected int setLayoutId() {
        // Layout inflated by the base fragment, which is expected to call initView with it.
        return R.layout.fragment_oxygen_result;
    }
}

/*
 * Shows a uric acid or total cholesterol reading passed in as fragment arguments, sorts it into
 * low, high or normal against fixed bounds, then shows, speaks and prints advice text to match.
 * initView sets up the time header and a history button that opens a web history page for the
 * current patient. onActivityCreated reads the arguments and fills the bound views. beneType is
 * set only in onActivityCreated and is read later by the button's click handler, so which history
 * page opens depends on the arguments having been read.
 */
package com.pelsatec.ble.layer.bene;

import android.os.Bundle;
import android.text.Html;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.DateUtil;
import com.android.util.StringUtilKt;
import com.pelsatec.ble.R;
import com.pelsatec.ble.R2;
import com.pelsatec.ble.bean.PrintFact;
import com.pelsatec.ble.util.DialogManger;
import com.pelsatec.ble.util.PrintUtil;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.data.ServiceFactory;
import com.comm.util.speak.AudioBdManager;

import java.util.Date;
import java.util.Map;

import timber.log.Timber;

/**
 * 尿酸/胆固醇测量结果
 */
public class AcidResultFragment extends CBaseFragment {
    private TextView tvCurrentTime;
    private String beneType;
    @BindView(R2.id.tv_proposal_content)
    TextView tvProposalContent;
    @BindView(R2.id.rl_bene_check)
    RelativeLayout rlBeneCheck;
    @BindView(R2.id.tv_value_check)
    TextView tvValueCheck;
    @BindView(R2.id.tv_unit)
    TextView tvUnit;
    @BindView(R2.id.tv_check_state)
    TextView tvCheckState;
    /**
     * Two uric acid bounds in umol/L, passed to StringUtilKt.getTwoIntRange. Its result is matched
     * below against "low", "high" and "normal"; any other result leaves the advice and state text
     * empty.
     */
    private int[] arrayUcid = new int[]{89, 416};
    /**
     * Two cholesterol bounds, passed to StringUtilKt.twoDoubleRange in the same way as the uric
     * acid bounds.
     */
    private double[] arrayChor = new double[]{2.85, 5.69};
    /**
     * Fields rather than locals: each click on the history button overwrites them before
     * navigating.
     */
    String paramUrl = "";
    String paramTitle = "";

    /**
     * Without arguments, onActivityCreated skips all result handling, so only the time header and
     * the history button are set up.
     */
    public static Fragment newInstance() {
        return new AcidResultFragment();
    }

    /**
     * Stores the value as an int under BENE_VALUE, which the uric acid branch reads with getInt.
     * If a double is stored under a uric acid type, Bundle.getInt returns the default 0.
     */
    public static Fragment newInstance(String beneUricAcid, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("BENE_TYPE", beneUricAcid);
        bundle.putInt("BENE_VALUE", value);
        AcidResultFragment fragment = new AcidResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the value as a double, which the cholesterol branch reads with getDouble.
     */
    public static Fragment newInstance(String beneUricAcid, double value) {
        Bundle bundle = new Bundle();
        bundle.putString("BENE_TYPE", beneUricAcid);
        bundle.putDouble("BENE_VALUE", value);
        AcidResultFragment fragment = new AcidResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_acid;
    }

    @Override
    protected void initView(View view) {
        tvCurrentTime = view.findViewById(R.id.tv_current_time);
        // Current time as HH:mm followed by a grey HTML suffix, for example "09:05" plus the
        // suffix, which Html.fromHtml renders with colour.
        String txtTime = DateUtil.dateToString(new Date(), "HH:mm") + " <font color='#333333'>的测量结果</font>";
        tvCurrentTime.setText(Html.fromHtml(txtTime));
        view.findViewById(R.id.tv_blu_return).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                // With no patient there is no code to build the URL from, so the click does
                // nothing.
                if (ServiceFactory.getInstance().getmPatientService().getPatient() == null) {
                    return;
                }
                // Any type other than BENE_URIC_ACID, including a null type when no arguments were
                // given, opens the cholesterol history.
                if ("BENE_URIC_ACID".equals(beneType)) {
                    // Four slashes separate the route from the patient code; for example, code 42
                    // gives "#/Uric////42".
                    paramUrl = "#/Uric////"+ServiceFactory.getInstance().getmPatientService().getPatient().getPatientCode();
                    paramTitle = "尿酸";
                } else {
                    paramUrl = "#/Cholesterol////"+ServiceFactory.getInstance().getmPatientService().getPatient().getPatientCode();
                    paramTitle = "总胆固醇";
                }
                ARouter.getInstance().build("/per/HistoryWebActivity").withString("url", paramUrl).withString("WEB_FROM","RESULT_CHECK").withString("title", paramTitle).navigation();
            }
        });
        if(ServiceFactory.getInstance().getmPatientService().getPatient()!=null){
            // A patient code of -1 hides the history button. INVISIBLE keeps its space in the
            // layout.
            if(ServiceFactory.getInstance().getmPatientService().getPatient().getPatientCode()==-1){
                view.findViewById(R.id.tv_blu_return).setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DialogManger instance = DialogManger.getInstance();
        Bundle arg = this.getArguments();
        if (arg != null) {
            beneType = arg.getString("BENE_TYPE");
            String rangeLevel = null;
            String itemName = null;
            String showValue = "";
            // Only the uric acid branch sets the unit text, so for cholesterol the unit comes from
            // the layout.
            if ("BENE_URIC_ACID".equals(beneType)) {
                int beneValue = arg.getInt("BENE_VALUE");
                showValue = String.valueOf(beneValue);
                rangeLevel = StringUtilKt.getTwoIntRange(beneValue, arrayUcid);
                tvUnit.setText("umol/L");
                itemName = "尿酸值";
            } else if ("BENE_CHOLESTEROL".equals(beneType)) {
                double choleValue = arg.getDouble("BENE_VALUE");
                // String.valueOf on a double always includes a decimal part, so 5.0 shows as
                // "5.0".
                showValue = String.valueOf(choleValue);
                rangeLevel = StringUtilKt.twoDoubleRange(choleValue, arrayChor);
                itemName = "总胆固醇";
            }
            // An unknown type leaves rangeLevel null, so no branch below matches and empty text is
            // shown, spoken and printed.
            Timber.i("showValue "+showValue);
            tvValueCheck.setText(showValue);
            String newTxt = "";
            String stateTxt = "";
            if ("low".equals(rangeLevel)) {
                stateTxt="偏低";
                rlBeneCheck.setBackgroundResource(R.mipmap.ble_result_bene_low);
                if ("BENE_URIC_ACID".equals(beneType)) {
                    // The reading name and value are joined with no separator before being put
                    // into the template; for example, a value of 420 gives "尿酸值420".
                    newTxt = String.format(getString(R.string.acid_low), itemName + showValue);
                } else {
                    newTxt = String.format(getString(R.string.chole_low), itemName + showValue);
                }
                // Low and high readings both pass 2 to likeButton; a normal reading passes 1.
                instance.likeButton(getChildFragmentManager(), 2);
            } else if ("high".equals(rangeLevel)) {
                stateTxt="偏高";
                rlBeneCheck.setBackgroundResource(R.mipmap.ble_result_bene_high);
                if ("BENE_URIC_ACID".equals(beneType)) {
                    newTxt = String.format(getString(R.string.acid_high), itemName + showValue);
                } else {
                    newTxt = String.format(getString(R.string.chole_high), itemName + showValue);
                }
                instance.likeButton(getChildFragmentManager(), 2);
            } else if ("normal".equals(rangeLevel)) {
                stateTxt="正常";
                rlBeneCheck.setBackgroundResource(R.mipmap.ble_result_bene_normal);
                instance.likeButton(getChildFragmentManager(), 1);
                if ("BENE_URIC_ACID".equals(beneType)) {
                    newTxt = String.format(getString(R.string.acid_normal), itemName + showValue);
                } else {
                    newTxt = String.format(getString(R.string.chole_normal), itemName + showValue);
                }
            }
            tvProposalContent.setText(newTxt);
            // The same advice text is spoken; it is empty when no range matched.
            AudioBdManager.getInstance(getContext()).speak(newTxt);

            tvCheckState.setText(stateTxt);

            Map<String,String> map=new ArrayMap<>();
            // The single print parameter holds the same name-plus-value text used in the advice.
            map.put("PARAMS_01",itemName + showValue);

            // A receipt is printed only when a patient is present, because it needs the patient's
            // name. It carries the state text as its status and the reading name as its title.
            if(ServiceFactory.getInstance().getmPatientService().getPatient()!=null){
                PrintFact pFact=new PrintFact.Builder()
                        .setName(ServiceFactory.getInstance().getmPatientService().getPatient().getPatientName())
                        .setMap(map)
                        .setStatue(stateTxt)
                        .setTitle(itemName)
                        .setDescribe(newTxt).build();
                PrintUtil.getInstance().printReceipt(pFact);
            }
        }
    }
}

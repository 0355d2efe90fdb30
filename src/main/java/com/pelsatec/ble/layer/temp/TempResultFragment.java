/*
 * Shows four temperature results: forehead, torso, left foot and right foot. newInstance packs the
 * values into the fragment arguments, and onActivityCreated reads them back under the same keys.
 * Each non-empty value is rendered as HTML with a reduced Celsius sign. A null or empty value
 * shows a fixed placeholder text instead. The views are filled in through ButterKnife field
 * binding.
 */
package com.pelsatec.ble.layer.temp;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pelsatec.ble.R;
import com.comm.util.base.CBaseFragment;

/**
 * @describe：测试结果显示页面
 */
public class TempResultFragment extends CBaseFragment {


    @BindView(R.id.tv_result_head)
    TextView tvResultHead;
    @BindView(R.id.tv_result_arm)
    TextView tvResultArm;
    @BindView(R.id.tv_result_foot_left)
    TextView tvResultFootLeft;
    @BindView(R.id.tv_result_foot_right)
    TextView tvResultFootright;


    @Override
    protected void initView(View rootView) {
        // The return button closes the whole hosting activity, not just this fragment.
        rootView.findViewById(R.id.tv_blu_return).setOnClickListener(v -> getActivity().finish());
    }

    @Override
    protected int setLayoutId() {
        return R.layout.mem_fragment_temp_result;
    }

    /**
     * Keys PARAMS_01 to PARAMS_04 must stay in step with the reads in onActivityCreated. Null
     * strings are stored as-is and end up as the placeholder.
     */
    public static TempResultFragment newInstance(final String temperatureForehead, final String temperatureTorso,
                                             final String temperatureLeftFoot,final String temperatureRightFoot) {

        Bundle bundle = new Bundle();
        bundle.putString("PARAMS_01", temperatureForehead);
        // The torso value is stored under PARAMS_02, which onActivityCreated shows in tvResultArm.
        bundle.putString("PARAMS_02", temperatureTorso);
        bundle.putString("PARAMS_03", temperatureLeftFoot);
        bundle.putString("PARAMS_04", temperatureRightFoot);
        TempResultFragment tempResultFragment = new TempResultFragment();
        tempResultFragment.setArguments(bundle);

        return tempResultFragment;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arg = getArguments();
        // With no arguments, for example when the fragment is not built through newInstance, the
        // views keep their layout defaults.
        if (arg == null) {
            return;
        }
        // Wrapping the sign in two small tags shrinks it relative to the number. For example,
        // "36.5" becomes "36.5<small><small>℃</small></small>" and displays as 36.5 followed by a
        // smaller ℃.
        String txtOC ="<small><small>℃</small></small>";

        String headOC = arg.getString("PARAMS_01");
        // TextUtils.isEmpty is true for both null and "", so a missing key and an empty reading
        // both get the placeholder.
        if (!TextUtils.isEmpty(headOC)) {
            tvResultHead.setText(Html.fromHtml(headOC+txtOC));
        } else {
            tvResultHead.setText("无数据");
        }

        String handOc = arg.getString("PARAMS_02");
        if (!TextUtils.isEmpty(handOc)) {
            tvResultArm.setText(Html.fromHtml(handOc+txtOC));
        } else {
            tvResultArm.setText("无数据");
        }

        String footleft = arg.getString("PARAMS_03");
        if (!TextUtils.isEmpty(footleft)) {
            tvResultFootLeft.setText(Html.fromHtml(footleft+txtOC));
        } else {
            tvResultFootLeft.setText("无数据");
        }
        String footRight = arg.getString("PARAMS_04");
        if (!TextUtils.isEmpty(footRight)) {
            tvResultFootright.setText(Html.fromHtml(footRight+txtOC));
        } else {
            tvResultFootright.setText("无数据");
        }
    }

}

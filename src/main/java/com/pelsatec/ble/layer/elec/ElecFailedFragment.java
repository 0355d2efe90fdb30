/*
 * Shows the failed-measurement screen: the four annotated fields are bound to views in the layout,
 * onActivityCreated fills in the device image and the failure and retry texts, and a tap on the
 * retry text calls reMeasure on the host. The host is read once in onAttach, so it must implement
 * OnDeviceElecListener before the retry view is tapped.
 */
package com.pelsatec.ble.layer.elec;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pelsatec.ble.R;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseFragment;

import java.util.ArrayList;

public class ElecFailedFragment extends CBaseFragment {

    @BindView(R.id.tv_re_connect)     TextView tvReConnect;
    @BindView(R.id.tv_connect_failed) TextView tvConnectFailed;
    @BindView(R.id.iv_blu_failed)     ImageView ivEquipment;                  //仪器图片
    @BindView(R.id.tv_failed_describe)TextView tvFailedDescribe;              //描述

    /**
     * Assigned in onAttach by casting the host context.
     */
    public OnDeviceElecListener mListener;

    @Override
    protected void initView(View view) {

        tvReConnect.setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                // Hands the retry to the host activity instead of restarting measurement inside
                // this fragment.
                mListener.reMeasure();
            }
        });
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_ble_failed;
    }

    public static Fragment NewInstance(ArrayList<String> paramCheck){
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("PARAMS_01",paramCheck);
        ElecFailedFragment bleFailedFragment = new ElecFailedFragment();
        bleFailedFragment.setArguments(bundle);
        return bleFailedFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ivEquipment.setImageResource(R.mipmap.mem_ic_bene_electrocar);
        // The texts read 'measurement failed' and 'tap to measure again'; they are set after the
        // view exists, so they replace the texts the layout starts with.
        tvConnectFailed.setText("测量失败");
        tvReConnect.setText("点击重新测量");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked cast: a host that does not implement OnDeviceElecListener throws
        // ClassCastException when the fragment is attached.
        mListener  = (OnDeviceElecListener) context;
    }


    public interface OnDeviceElecListener{
        void reMeasure();
    }
}

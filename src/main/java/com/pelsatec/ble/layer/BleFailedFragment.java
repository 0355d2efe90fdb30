/*
 * Shows a failed-measurement screen for a Bluetooth health device, choosing a device image, a
 * spoken prompt and a hint text from the list of device names passed in its arguments. NewInstance
 * stores that list under "PARAMS_01", and onActivityCreated reads it back once the views are
 * bound. One button opens the manual-entry route and closes the host activity, and the other asks
 * the host, captured in onAttach, to retry the connection. The host context must implement
 * ScanFragment.OnDeviceSelectListener.
 */
package com.pelsatec.ble.layer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.util.pro.BleUtil;
import com.pelsatec.ble.R;
import com.comm.util.EventUtil;
import com.comm.util.base.CBaseFragment;
import com.comm.util.speak.AudioBdManager;

import java.util.ArrayList;

import timber.log.Timber;

public class BleFailedFragment extends CBaseFragment {
    @BindView(R.id.iv_blu_failed)
    ImageView ivEquipment;
    @BindView(R.id.tv_failed_describe)
    TextView tvFailedDescribe;
    /**
     * Looked up by hand in initView rather than by the view binding, and null-checked before use;
     * only the first device branch changes its visibility.
     */
    TextView tvInputGo;
    /**
     * Set from the host context in onAttach and null before then, so the retry click depends on
     * attach having happened first.
     */
    public ScanFragment.OnDeviceSelectListener mListener;
    /**
     * Hint texts written into tvFailedDescribe; beneString is shared by two of the device
     * branches.
     */
    private String oxyString = " 失败原因可能为：\n 1. 血氧仪未夹好手指，请再次尝试 \n 2. 多次测量的情况，需将血氧仪取下后再夹";
    private String gluString = " 失败可能原因:\n 1.您未插入血糖试纸； \n 2.您长时间未吸入血样，血糖仪自动关机";
    private String beneString = " 1. 仪器使用方法错误，请用正确的方式测量\n 2. 蓝牙连接失败，请重新连接。";


    @Override
    protected void initView(View saveInstanceState) {
        tvInputGo = saveInstanceState.findViewById(R.id.tv_input_go);
        tvInputGo.setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                //跳转手动输入页面
                ARouter.getInstance()
                        .build("/ble/TempActivity")
                        .navigation();
                // getActivity() is null once the fragment is detached, so finish is only called
                // while a host activity exists.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        saveInstanceState.findViewById(R.id.tv_re_connect).setOnClickListener(new EventUtil() {
            @Override
            protected void onEventClick(View v) {
                // Retry is left to the host; this fragment keeps no connection state of its own.
                mListener.connectField();
            }
        });
    }

    /**
     * The list goes into the arguments Bundle so it survives fragment recreation; the key must
     * match the one read in onActivityCreated.
     */
    public static Fragment NewInstance(ArrayList<String> paramCheck) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("PARAMS_01", paramCheck);
        BleFailedFragment fragment = new BleFailedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.e("测量超时或出错");
        Bundle bundle = getArguments();
        // Without arguments no branch runs, so the layout's default image and text stay on screen.
        if (bundle == null) return;
        ArrayList<String> paramCheck = bundle.getStringArrayList("PARAMS_01");
        // Branches are tested in order and only the first match applies, so a list holding both
        // this name and "PC80B" gets this branch's image and voice prompt.
        if (BleUtil.isBleUtil(paramCheck, "Bluetooth BP")) {
            /** 体温检测 */
            ivEquipment.setImageResource(R.mipmap.mem_ic_tida_temp);
            AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_blood_temp_failed));
            if (tvInputGo != null) {
                tvInputGo.setVisibility(View.VISIBLE);
            }
        } else if (BleUtil.isBleUtil(paramCheck, "Yuwell Glucose")) {
            /** 血糖测量 */
            tvFailedDescribe.setText(gluString);
            ivEquipment.setImageResource(R.mipmap.mem_ic_yuyue_sugar);
            AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_blood_glu_failed));
        } else if (BleUtil.isBleUtil(paramCheck, "PC-60NW-1")) {
            Timber.i("onActivityCreated  audio_blood_oxy_failed");
            /** 血氧测量 */
            ivEquipment.setImageResource(R.mipmap.mem_ic_tida_oxygen);
            AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_blood_oxy_failed));
            tvFailedDescribe.setText(oxyString);
        } else if (BleUtil.isBleUtil(paramCheck, "Yuwell BP-YE8600A")) {
            /** 血压测量 */
            ivEquipment.setImageResource(R.mipmap.mem_ic_yuyue_presure);
            // This branch plays a prompt but leaves tvFailedDescribe with its layout text.
            AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_ble_connectfailed_press));

        } else if (BleUtil.isBleUtil(paramCheck, "BeneCheck")) {
            ivEquipment.setImageResource(R.mipmap.mem_ic_bene_three);
            tvFailedDescribe.setText(beneString);
        } else if (BleUtil.isBleUtil(paramCheck, "PC80B")) {
            // 心电
            ivEquipment.setImageResource(R.mipmap.mem_ic_bene_electrocar);
            tvFailedDescribe.setText(beneString);
        } else if (BleUtil.isBleUtil(paramCheck, "BLE-EMP-Ui")) {
            // This last branch sets only the image, with no voice or hint; a list that matches no
            // name changes nothing.
            ivEquipment.setImageResource(R.mipmap.mem_img_home_btn_urine);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the listener.
        mListener = (ScanFragment.OnDeviceSelectListener) context;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_ble_failed;
    }
}

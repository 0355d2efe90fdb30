/*
 * Shows one measurement result. A result code and a heart rate from the arguments pick a
 * description from edArray, which is displayed and spoken, and they mark matching entries of a
 * list read from elec.json that fills a three-column grid. Views are found in initView and filled
 * in onActivityCreated, so that method relies on initView having run. Taps on either report view
 * go to the host through CallBackElect, and the call chosen depends on whether the heart rate is
 * zero.
 */
package com.pelsatec.ble.layer.elec;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.android.util.DateUtil;
import com.android.util.StorageUtil;
import com.pelsatec.ble.R;
import com.pelsatec.ble.bean.ElecResult;
import com.comm.util.base.CBaseFragment;
import com.comm.util.speak.AudioBdManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

public class ElecResultFragment extends CBaseFragment {

    private RecyclerView recyclerView;
    private TextView tvCurrentTime;
    private TextView tvCheckDescribe;
    private TextView tvValueRate; // 心率


    private CallBackElect mListener;
    private List<ElecResult> elecList;
    private ElectrocarActivity elecActivity;
    /**
     * Index into edArray. It stays 0 when the fragment is built without arguments, which selects
     * the first text.
     */
    private int nResult;
    /**
     * Heart rate shown in tvValueRate; a value of zero also selects the callCradioReport branch
     * when a report view is tapped.
     */
    private int nhr;
    /**
     * The position of each text is its result code: 18 texts cover codes 0 to 17.
     */
    String[] edArray = {"节律无异常", "疑似心跳稍快请注意休息", "疑似心跳过快请注意休息", "疑似阵发性心跳过快请咨询医生",
            "疑似心跳稍缓请注意休息", "疑似心跳过缓请注意休息", "疑似心跳间期缩短请咨询医生",
            "疑似心跳间期不规则请咨询医生", "疑似心跳稍快伴有心跳间期缩短请咨询医生",
            "疑似心跳稍缓伴有心跳间期缩短请咨询医生", "疑似心跳稍缓伴有心跳间期不规则请咨询医生",
            "在实时测量结果显示时：波形有漂移请重新测量", "在波形回放结果显示时：波形有漂移",
            "疑似心跳过快伴有波形漂移请咨询医生",
            "疑似心跳过缓伴有波形漂移请咨询医生", "疑似心跳间期缩短伴有波形漂移请咨询医生",
            "疑似心跳间期不规则伴有波形漂移请咨询医生", "信号较差，请重新测量"
    };

    public static Fragment newInstance() {
        return new ElecResultFragment();
    }

    public static Fragment newInstance(int nResult, int nhr) {
        Bundle bundle = new Bundle();
        bundle.putInt("nResult", nResult);
        bundle.putInt("nhr", nhr);
        ElecResultFragment recordFragment = new ElecResultFragment();
        recordFragment.setArguments(bundle);
        return recordFragment;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        tvCurrentTime = (TextView) view.findViewById(R.id.tv_current_time);
        tvCheckDescribe = (TextView) view.findViewById(R.id.tv_check_describe);
        tvValueRate = (TextView) view.findViewById(R.id.tv_value_rate);
    }

    @OnClick({R.id.tv_check_report, R.id.iv_report})
    public void recordView() {
        // Example: the no-argument newInstance leaves nhr at 0, so a tap calls callCradioReport;
        // newInstance(3, 72) makes it call callReport.
        if (nhr == 0)
            mListener.callCradioReport();
        else
            mListener.callReport();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String elecJson = StorageUtil.getJson(getContext(), "elec.json");
        elecList = new Gson().fromJson(elecJson, new TypeToken<List<ElecResult>>() {
        }.getType());

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves 8 pixels to the right of and below each grid cell, and none on the left
                // or top.
                outRect.set(0, 0, 8, 8);
            }
        });
        if (getArguments() != null) {
            nResult = getArguments().getInt("nResult");
            nhr = getArguments().getInt("nhr");
        }
        tvValueRate.setText(" " + nhr);

        // Codes beyond the array show and speak no text and mark no item, but the list is still shown.
        if (nResult < edArray.length) {
            tvCheckDescribe.setText(edArray[nResult]);
            AudioBdManager.getInstance(getContext()).speak(edArray[nResult]);
            // Example: with nResult 1, an item whose state is "1,3" is marked, while "11" or " 1"
            // is not, because tokens are compared whole and are not trimmed.
            for (ElecResult elecResult : elecList) {
                String[] elecArr = elecResult.getState().split(",");
                for (String elec : elecArr) {
                    if (elec.equals(String.valueOf(nResult)))
                        elecResult.setTwin(true);
                }
            }
        }
        ElectAdapter electAdapter = new ElectAdapter(elecList);
        recyclerView.setAdapter(electAdapter);
        // The time is the device clock when the view is created, as hours and minutes, e.g.
        // "14:05" followed by grey text reading 'measurement result'.
        String currDate = DateUtil.dateToString(new Date(), "HH:mm");
        tvCurrentTime.setText(Html.fromHtml(currDate + " <font color='#333333'>的测量结果</font>"));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.elec_result_fragment;
    }


    interface CallBackElect {
        void callCradioReport();

        void callReport();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only if the host implements CallBackElect; otherwise mListener
        // stays null.
        if (context instanceof CallBackElect)
            mListener = (CallBackElect) context;
    }
}

/*
 * Converts the captured millivolt samples to the chart's integer scale once the activity is
 * created and hands the whole list to the report view in one call.
 */
package com.pelsatec.ble.layer.elec;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.comm.util.base.CBaseFragment;
import com.pelsatec.ble.R;
import com.pelsatec.ble.view.ECGReportSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The CardioLink report: the 30 s captured (ElectrocarActivity.mCardioReplayBuffer, mV) drawn on
 * the report chart as 12-bit values around 2048 (400 per mV).
 */
public class ReportFragment extends CBaseFragment {
    private ECGReportSurfaceView reportView;

    public static Fragment newInstance() {
        return new ReportFragment();
    }

    @Override
    protected void initView(View view) {
        reportView = view.findViewById(R.id.ecg_report_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The samples come from a static field of ElectrocarActivity, so it has to be filled
        // before this fragment is shown.
        List<Float> mv = ElectrocarActivity.mCardioReplayBuffer;
        List<Integer> wave = new ArrayList<>();
        if (mv != null) {
            for (Float v : mv) {
                // For example 1.0 mV becomes 2048 + 400 = 2448 and -0.5 mV becomes 1848; a null
                // buffer gives the chart an empty list.
                wave.add(2048 + Math.round(v * 400));
            }
        }
        reportView.addWaveData(wave);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_elec_report;
    }
}

package com.pelsatec.ble.layer.elec;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelsatec.ble.R;
import com.pelsatec.ble.bean.ElecResult;

import java.util.List;

/** The findings grid of the ECG result: one cell per finding, the ones the result marks in red. */
public class ElectAdapter extends BaseQuickAdapter<ElecResult, BaseViewHolder> {

    public ElectAdapter(List<ElecResult> data) {
        super(R.layout.item_elect_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecResult item) {
        helper.setText(R.id.tv_elec_name, item.getName());
        helper.setTextColor(R.id.tv_elec_name, item.isTwin() ? Color.parseColor("#E64340") : Color.parseColor("#333333"));
    }
}

/*
 * Binds each RecordCheck into a read-only row showing its check time, its getHisTime value and a
 * status label.
 */
package com.comm.dpco.activity.archive;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.comm.dpco.R;
import com.comm.util.bean.RecordCheck;
import com.comm.util.pro.StringUtilKt;

/**
 * RecordCheckAdapter
 */
public class RecordCheckAdapter extends BaseQuickAdapter<RecordCheck, BaseViewHolder> {
    public RecordCheckAdapter(int layoutResId) {
        super(layoutResId);


    }

    @Override
    protected void convert(BaseViewHolder helper, RecordCheck item) {

        helper.setText(R.id.tv_record_time, item.getCheckTime() + "  " + item.getHisTime());

        TextView tvCheckState = helper.getView(R.id.tv_check_state);

        // Passes the task status to getRemoteTxt and shows the string it returns.
        String remoteTxt = StringUtilKt.getRemoteTxt(item.getTaskStatus());
        tvCheckState.setText(remoteTxt);

        // Each row is disabled, so it does not respond to taps.
        helper.itemView.setEnabled(false);


    }
}

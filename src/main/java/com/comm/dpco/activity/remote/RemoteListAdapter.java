/*
 * Binds a patient entry to a row, showing the name and the getHs value prefixed with "最新检测".
 */
package com.comm.dpco.activity.remote;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.comm.dpco.R;
import com.comm.util.bean.ConditonState;

public class RemoteListAdapter extends BaseQuickAdapter<ConditonState.PatientListBean, BaseViewHolder> {
    public RemoteListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConditonState.PatientListBean item) {
        helper.setText(R.id.tv_patient_name, item.getPatientName());
        helper.setText(R.id.txt_remote_list_time, "最新检测" + item.getHs());

    }
}

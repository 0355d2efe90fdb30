/*
 * Binds each appointment bean to a list row, choosing an icon and status label by appointment
 * type, then filling doctor name and time.
 */
package com.comm.dpco.activity.archive;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.comm.dpco.R;
import com.comm.util.bean.AppointBean;
import com.comm.util.pro.StringUtilKt;

public class AppointAdapter extends BaseQuickAdapter<AppointBean, BaseViewHolder> {


    public AppointAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, final AppointBean item) {
        TextView tvState = helper.getView(R.id.tv_state);
        // Starts empty so that, on the non-remote branch, a status outside 0 to 2 clears the label
        // instead of leaving a recycled row's old text.
        String txtState = "";
        // Type 1 takes the remote icon and gets its status text from getRemoteTxt; every other
        // type uses the doctor icon and the fixed labels below.
        if (item.getAppointType() == 1) {
            helper.setImageResource(R.id.tv_appoint_ic_img, R.mipmap.dpco_appoint_remote);
            txtState = StringUtilKt.getRemoteTxt(item.getStatus());
        } else {
            helper.setImageResource(R.id.tv_appoint_ic_img, R.mipmap.ic_appoint_doctor);
            switch (item.getStatus()) {
                case 0:
                    txtState = "未处理";
                    break;
                case 1:
                    txtState = "已预约";
                    break;
                case 2:
                    txtState = "已取消";
                    break;
            }
        }
        tvState.setText(txtState);
        helper.setText(R.id.tv_appoint_doctor, "预约医生：" + item.getDoctorName());
        helper.setText(R.id.tv_appoint_dttm, item.getAppointTime());
    }
}

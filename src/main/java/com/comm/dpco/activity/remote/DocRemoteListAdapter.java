/*
 * Binds one remote-check entry to a row, showing the patient name, two time values, and a
 * task-status label with its colour.
 */
package com.comm.dpco.activity.remote;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.comm.dpco.R;
import com.comm.util.bean.RemoteListBean;

public class DocRemoteListAdapter extends BaseQuickAdapter<RemoteListBean.CheckListBean, BaseViewHolder> {
    public DocRemoteListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemoteListBean.CheckListBean item) {
        helper.setText(R.id.txt_remote_list_name, item.getPatientName());
        // The check time and the HIS time go into one text, separated by five spaces.
        helper.setText(R.id.txt_remote_list_time,
                        item.getCheckTime() + "     " + item.getHisTime());
        String txt = "";
        // Maps taskStatus codes "0" to "6" to their Chinese labels. Any other code leaves the
        // label empty.
        switch (item.getTaskStatus()) {
            case "0":
                txt = "未开始";
                break;
            case "1":
                txt = "问卷准备";
                break;
            case "2":
                txt = "检查进行中";
                break;
            case "3":
                txt = "报告编辑";
                break;
            case "4":
                txt = "检查完毕";
                break;
            case "5":
                txt = "已取消";
                break;
            case "6":
                txt = "确认报告";
                break;
        }
        helper.setText(R.id.txt_remote_list_status, txt);
        // Only status "4" is drawn in grey (#999999). Every other status, including unknown codes,
        // uses #EC792F.
        if ("4".equals(item.getTaskStatus())) {
            helper.setTextColor(R.id.txt_remote_list_status, Color.parseColor("#999999"));
        } else {
            helper.setTextColor(R.id.txt_remote_list_status, Color.parseColor("#EC792F"));
        }
    }
}

/*
 * Binds one reminder message to a row: its title, its content and its formatted send time. It also
 * registers the two clickable children that MessageActivity handles, and it shows or hides them by
 * user role and message type.
 */
package com.comm.dpco.activity.msg;

import android.view.View;
import android.widget.TextView;

import com.android.util.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.comm.dpco.R;
import com.comm.util.EventUtil;
import com.comm.util.bean.MsgShow;

import java.text.ParseException;
import java.util.Date;

/**
 * Desc 消息列表适配器
 */
public class MessageAdapter extends BaseQuickAdapter<MsgShow, BaseViewHolder> {

    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgShow item) {
        // Registering tv_check and iv_speak here is what routes their taps to the activity's
        // OnItemChildClickListener.
        helper.setText(R.id.tv_msg_title, item.getTitle())
                .setText(R.id.tv_msg_detail, item.getContent())
                .addOnClickListener(R.id.tv_check)
                .addOnClickListener(R.id.iv_speak);

        // For non-patient users the speak icon becomes INVISIBLE, so it keeps its space in the row
        // but cannot be seen or tapped.
        if (!EventUtil.isPatient()) {
            helper.getView(R.id.iv_speak).setVisibility(View.INVISIBLE);
        }

        //2 复查  6 远程检查 13 筛查报告
        TextView tvCheck = helper.getView(R.id.tv_check);
        String type = item.getType();
        // tv_check is shown only for the types that MessageActivity handles. For every other type
        // it is GONE, which removes it from the layout.
        if ("2".equals(type) || "6".equals(type) || "13".equals(type)) {
            tvCheck.setVisibility(View.VISIBLE);
        } else {
            tvCheck.setVisibility(View.GONE);
        }

        // sendDttm is parsed as "yyyyMMddHHmmss" and shown as "yyyy-MM-dd HH:mm". If parsing
        // fails, tv_msg_time is cleared.
        try {
            Date sentDate = DateUtil.stringToDate(item.getSendDttm(), "yyyyMMddHHmmss");
            helper.setText(R.id.tv_msg_time, DateUtil.dateToString(sentDate, "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
            helper.setText(R.id.tv_msg_time, "");
        }

    }
}

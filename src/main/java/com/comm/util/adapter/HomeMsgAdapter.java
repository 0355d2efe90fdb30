package com.comm.util.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.comm.util.ImageViewUtil;
import com.comm.util.R;
import com.comm.util.bean.ChatDataBean;

/**
 * 功能：首页信息显示适配器
 */
public class HomeMsgAdapter extends BaseQuickAdapter<ChatDataBean, BaseViewHolder> {


    private int roleWhich;

    public HomeMsgAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Rows are recycled, so every view touched here must be set on every bind. That is why
     * visibility is set in both branches and not only when it changes.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChatDataBean item) {

        helper.setText(R.id.tv_msg_title, item.getName());

        int readCount = item.getReadCount();
        helper.setText(R.id.tv_send_time, item.getRecentlyDttm());
        helper.setText(R.id.tv_chat_content, item.getChatContent() );

        // A read count of 0 hides the badge with INVISIBLE, which keeps its space in the layout.
        // The badge text is not set here.
        if (readCount == 0) {
            helper.getView(R.id.tv_count_msg).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_count_msg).setVisibility(View.VISIBLE);
        }



        String stringRole = "";

        TextView tv_role_tag = helper.getView(R.id.tv_role_tag);
        // Starts hidden so user types without a case (0, -14 and any other) leave the tag hidden
        // and its text empty.
        tv_role_tag.setVisibility(View.INVISIBLE);
        int intValue = item.getUserType();
        switch (intValue) {
            case -1:
                tv_role_tag.setVisibility(View.INVISIBLE);
                break;
            case 6:
                stringRole = "护理";
                tv_role_tag.setVisibility(View.VISIBLE);
                break;
            case 3:
                stringRole = "患者";
                tv_role_tag.setVisibility(View.VISIBLE);
                break;
            case 5:
                stringRole = "监护人";
                tv_role_tag.setVisibility(View.VISIBLE);
                break;
            case 1:
                stringRole = "医生";
                tv_role_tag.setVisibility(View.VISIBLE);
                break;
        }
        tv_role_tag.setText(stringRole);




        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        // Type 5 has a role tag but no avatar branch, so it gets the neuter avatar. Type 0 takes
        // its avatar from getLevel(), and the image is left unchanged when the level is null or
        // empty.
        if (item.getUserType() != 0) {
            if (item.getUserType() == -1) {

                ivAvatar.setImageResource(R.mipmap.img_avatar_system_msg);

            } else if (1 == item.getUserType()) {
                ivAvatar.setImageResource(R.mipmap.img_avatar_doctor);
            } else if (3 == item.getUserType()) {
                ivAvatar.setImageResource(R.mipmap.img_avatar_patient);
            } else if (6 == item.getUserType()) {
                ivAvatar.setImageResource(R.mipmap.img_avatar_nurse);
            } else if (-14 == item.getUserType()) {
                ivAvatar.setImageResource(R.mipmap.pac_ic_screen_patient);
            } else {
                ivAvatar.setImageResource(R.mipmap.ic_img_app_home_avatarl_neuter);
            }
        } else {
            if (!TextUtils.isEmpty(item.getLevel())){
                ImageViewUtil.setAvatar(item.getLevel(), ivAvatar);
            }

        }

    }
}

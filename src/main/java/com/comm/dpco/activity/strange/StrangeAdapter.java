/*
 * Fills each anomaly row with its reformatted creation time, the patient name and the message
 * content.
 */
package com.comm.dpco.activity.strange;

import com.android.util.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.comm.dpco.R;
import com.comm.util.bean.StrangeBean;

import java.text.ParseException;
import java.util.Date;

public class StrangeAdapter extends BaseQuickAdapter<StrangeBean,BaseViewHolder> {


    public StrangeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrangeBean item) {

        // The server time is read as yyyyMMddHHmmss and shown as yyyy-MM-dd, two spaces, then
        // HH:mm. If parsing fails, the title text is not set, but the name and content are still
        // filled.
        try {
            String createDateText=item.getCreateDate();
            Date createdAt= DateUtil.stringToDate(createDateText,"yyyyMMddHHmmss");
            String txtData=DateUtil.dateToString(createdAt,"yyyy-MM-dd  HH:mm");
            helper.setText(R.id.tv_report_title, txtData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_report_name,item.getPatientName());
        helper.setText(R.id.tv_report_content,item.getContent());

    }
}

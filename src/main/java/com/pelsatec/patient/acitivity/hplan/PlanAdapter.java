/*
 * Binds the flat MineHealth list built by PlanPresenter to the grid, with header entries going
 * through convertHead and task entries through convert. Each task cell gets a title and a done or
 * not-done icon chosen from its measure item code. A check time is shown only when the task's
 * measure status is 1.
 */
package com.pelsatec.patient.acitivity.hplan;

import android.text.Html;
import android.view.View;

import com.android.util.DateUtil;
import com.pelsatec.patient.R;
import com.pelsatec.patient.bean.MineHealth;
import com.pelsatec.patient.bean.PlanBean;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class PlanAdapter extends BaseSectionQuickAdapter<MineHealth, BaseViewHolder> {

    /**
     * The first layout is used for task cells and the second for section headers, as passed in by
     * HealthPlanGridActivity.
     */
    public PlanAdapter(int layoutResId,int sectionHeadResId, List<MineHealth> data) {
        super(layoutResId, sectionHeadResId,data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MineHealth item) {
        // The header string carries an HTML font tag built by the presenter, so it is rendered
        // with Html.fromHtml rather than set as plain text.
        helper.setText(R.id.tv_head_title, Html.fromHtml(item.header));
        Timber.i("convertHead  " + item.getDttm());
    }

    @Override
    protected void convert(BaseViewHolder helper, MineHealth item) {
        // t is the PlanBean wrapped by a non-header MineHealth entry.
        PlanBean t = item.t;
        String name=null;
        // Each known code sets a Chinese title and picks the _y icon when measure status equals 1,
        // or the _n icon for any other value; for example BLOOD_PRESSURE with status 0 gets
        // mem_plan_ic_press_n. A code not listed here matches no case, so name stays null and no
        // icon is set.
        switch (t.getMeasureItemCode()) {
            case "TEMPERATURE":
                name = "测量体温";
                if(t.getMeasureStatus()!=1){
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_temp_n);
                }else {
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_temp_y);
                }
                break;
            case "BLOOD_PRESSURE":
                name = "测量血压";
                if(t.getMeasureStatus()!=1){
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_press_n);
                }else {
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_press_y);
                }
                break;
            case "BLOOD_OXYGEN":
                if(t.getMeasureStatus()!=1){
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_oxy_n);
                }else {
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_oxy_y);
                }
                name = "测量血氧";
                break;
            case "BLOOD_GLUCOSE":
                name = "测量血糖";
                if(t.getMeasureStatus()!=1){
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_sugar_n);
                }else {
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_sugar_y);
                }
                break;
            case "FOOT_FEELING":
                name = "测量足感";
                if(t.getMeasureStatus()!=1){
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_footfeel_n);
                }else {
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_footfeel_y);
                }
                break;
            case "FOOT_PHOTO":
                name = "足部拍照";
                if(t.getMeasureStatus()!=1){
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_foot_photo_n);
                }else {
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_foot_photo_y);
                }
                break;
            case "REMOTE_CHECK":
                name = "远程检查";
                if(t.getMeasureStatus()!=1){
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_remotecheck_n);
                }else {
                    helper.setImageResource(R.id.iv_plan_type,R.mipmap.mem_plan_ic_remotecheck_y);
                }
                break;
        }
        helper.setText(R.id.tv_plan_title,name);

        // updateTime is parsed as a fourteen-digit yyyyMMddHHmmss string; on a ParseException the
        // trace is printed and date1 stays null.
        Date date1 = null;
        try {
            date1 = DateUtil.stringToDate(t.getUpdateTime(), "yyyyMMddHHmmss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only completed tasks show the time, formatted as HH:mm:ss, so a value ending in 083015
        // appears as 08:30:15. Other tasks use INVISIBLE rather than GONE, so the cell keeps the
        // same layout space.
        if(t.getMeasureStatus()== 1){
            helper.getView(R.id.tv_check_time).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_check_time, DateUtil.dateToString(date1,"HH:mm:ss"));
        }else{
            helper.getView(R.id.tv_check_time).setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Binds each ArchHealPlan into one health-plan row, choosing title, icon and frequency line by
 * advice type: 1 for a medication reminder, 2 for a self-check item, 3 for a weekly remote check.
 * The plan's start and end dates are then shown for every type. BaseQuickAdapter recycles rows, so
 * convert overwrites the title and its top icon on each bind. The Context given to the constructor
 * is used only to load icons.
 */
package com.comm.dpco.activity.archive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.android.util.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.comm.dpco.R;
import com.comm.util.DrawableUtil;
import com.comm.util.EventUtil;
import com.comm.util.bean.ArchHealPlan;

import java.text.ParseException;

public class HealthPlanAdapter extends BaseQuickAdapter<ArchHealPlan, BaseViewHolder> {
    private Context context;

    /**
     * Weekday labels from Monday to Sunday; item.getWeeksSeveral() is read as 1 to 7, so 1 picks
     * index 0 (Monday).
     */
    private String[] weekList = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    public HealthPlanAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, ArchHealPlan item) {

        TextView tvTitle = helper.getView(R.id.tv_title);
        // Only non-patient users get a child click listener on the rl_plan area, which
        // BaseQuickAdapter reports through its item-child click callback.
        if (!EventUtil.isPatient()) {
            helper.addOnClickListener(R.id.rl_plan);

        }

        TextView tvProType = helper.getView(R.id.tv_pro_type);
        String timing = item.getTiming();

        if (item.getAdviceType() == 1) {
            tvProType.setText("用药提醒");
            tvTitle.setText("药品");
            Drawable[] drawables = tvTitle.getCompoundDrawables();
            // getCompoundDrawables returns left, top, right, bottom; passing null for the top
            // removes an icon that a recycled row may still carry from a type 2 or 3 bind, while
            // the other sides stay.
            tvTitle.setCompoundDrawables(drawables[0], null, drawables[2], drawables[3]);

            // Drug name on the first line, then days, count and timing, e.g. timeUnit 1, amount 3,
            // timing 8:00 gives "1天3次( 8:00)".
            helper.setText(R.id.tv_frequent, item.getAdviceTarget() + "\n" + item.getTimeUnit() + "天"
                    + item.getAmount() + "次( " + timing + ")");

        } else if (item.getAdviceType() == 2) {
            tvProType.setText("自检项目");
            int temp = -1;
            // Target codes 1, 2, 4, 5, 6 and 7 map to display slots 0 to 5; code 3 or any other
            // value leaves temp at -1, so the next switch changes neither title nor icon.
            switch (item.getAdviceTarget()) {
                case "1":
                    temp = 0;
                    break;
                case "2":
                    temp = 1;
                    break;
                case "4":
                    temp = 2;
                    break;
                case "5":
                    temp = 3;
                    break;
                case "6":
                    temp = 4;
                    break;
                case "7":
                    temp = 5;
                    break;
            }
            switch (temp) {
                case 0:
                    tvTitle.setText("血压");
                    DrawableUtil.setDrawableTop(tvTitle, context.getDrawable(R.mipmap.ic_health_blood_press_y));
                    break;
                case 1:
                    tvTitle.setText("血糖");
                    DrawableUtil.setDrawableTop(tvTitle, context.getDrawable(R.mipmap.ic_health_glu));
                    break;
                case 2:
                    tvTitle.setText("血氧");
                    DrawableUtil.setDrawableTop(tvTitle, context.getDrawable(R.mipmap.ic_health_oxygen));
                    break;
                case 3:
                    tvTitle.setText("体温");
                    DrawableUtil.setDrawableTop(tvTitle, context.getDrawable(R.mipmap.ic_health_temp));
                    break;
                case 4:
                    tvTitle.setText("足部照片");
                    DrawableUtil.setDrawableTop(tvTitle, context.getDrawable(R.mipmap.ic_health_photo));
                    break;
                case 5:
                    tvTitle.setText("足感");
                    DrawableUtil.setDrawableTop(tvTitle, context.getDrawable(R.mipmap.ic_health_foot_feel));
                    break;
            }

            helper.setText(R.id.tv_frequent, item.getTimeUnit() + "天"
                    + item.getAmount() + "次( " + timing + ")");

        } else if (item.getAdviceType() == 3) {
            //远程检查
            tvProType.setText("远程检查");

            String dateStr = "";
            try {
                // Time is stored as HHmmss and shown as HH:mm, e.g. 083000 becomes 08:30; if
                // parsing fails dateStr stays empty and the row shows only the weekday.
                dateStr = DateUtil.dateToString(DateUtil.stringToDate(item.getTime(), "HHmmss"), "HH:mm");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DrawableUtil.setDrawableTop(tvTitle, context.getDrawable(R.mipmap.ic_health_remote_check));

            helper.setText(R.id.tv_frequent, "一周一次" + "  ( " + weekList[item.getWeeksSeveral() - 1] + dateStr + ")");

            tvTitle.setText("远程检查");

        }


        try {

            // Both dates are read as yyyyMMdd and shown as yyyy-MM-dd joined by 至; if either fails
            // to parse, the whole date line is left unset.
            String startTime = DateUtil.dateToString(DateUtil.stringToDate(item.getStartDate(), "yyyyMMdd"), "yyyy-MM-dd");
            String endTime = DateUtil.dateToString(DateUtil.stringToDate(item.getEndDate(), "yyyyMMdd"), "yyyy-MM-dd");
            helper.setText(R.id.tv_time_start_end, startTime + "至" + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
}

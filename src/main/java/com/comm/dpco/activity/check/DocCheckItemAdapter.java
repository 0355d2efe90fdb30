/*
 * Fills a mixed list of a patient's measurement records. The list has section header rows of type
 * 99 and one record layout per measurement kind, all keyed by shared integer type codes. convert
 * first separates the two. Headers get a title and icon picked by whichHeader and a clickable
 * load-more view. Records fill their own layout from the matching bean on MultipleCheck. Every
 * record then passes through a shared block that shows or hides the doctor's reply according to
 * the bean's replyStatus. Child views registered with addOnClickListener report taps through the
 * base adapter's child click handling.
 */
package com.comm.dpco.activity.check;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.util.AppUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.comm.dpco.R;
import com.comm.util.EventUtil;
import com.comm.util.GlideImageLoader;
import com.comm.util.bean.FootFeelingDataListBean;
import com.comm.util.bean.MeasureData;
import com.comm.util.bean.MultipleCheck;
import com.comm.util.bean.ReplyDetail;
import com.comm.util.pro.CommonUtil;

import timber.log.Timber;

public class DocCheckItemAdapter extends BaseMultiItemQuickAdapter<MultipleCheck, BaseViewHolder> {

  /**
   * super(null) starts the adapter with no data. Each addItemType maps a type code to its layout.
   * Codes 34 and 51 share the oxygen layout, which convert relabels for each type.
   */
  public DocCheckItemAdapter() {
    super(null);
    addItemType(99, R.layout.app_item_check_header);
    addItemType(68, R.layout.item_check_record_common);
    addItemType(17, R.layout.item_check_record_twj);
    addItemType(34, R.layout.item_check_record_oxygen);
    addItemType(51, R.layout.item_check_record_oxygen);
    addItemType(119, R.layout.item_check_record_zg);
    addItemType(136, R.layout.item_check_record_photo);

  }


  /**
   * The drawable goes in the start (left) slot. setCompoundDrawables
   * does not size drawables, so bounds must be set first or nothing is drawn. The drawable must
   * not be null.
   */
  public void setDrawableLeft (TextView textView, Drawable leftDrawable) {
    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
    textView.setCompoundDrawables(leftDrawable, null, null, null);
  }

  @Override
  protected void convert (BaseViewHolder helper, MultipleCheck item) {
    // The header row itself is disabled, while tv_load_more is registered for child clicks.
    if (helper.getItemViewType() == 99) {
      helper.addOnClickListener(R.id.tv_load_more);
      helper.itemView.setEnabled(false);
      String title = "";
      Drawable drawable = null;
      // whichHeader uses the same codes as the record view types, so each header names the section
      // of records below it: 17 temperature, 34 blood oxygen, 51 blood pressure, 68 blood glucose,
      // 119 foot feeling and 136 foot photos.
      switch (item.whichHeader()) {
        case 17:
          title = "体温";
          drawable = getHeadDrawable(R.drawable.img_home_btn_body_temp);
          break;
        case 34:
          title = "血氧";
          drawable = getHeadDrawable(R.drawable.img_home_btn_blood_oxy);
          break;
        case 51:
          title = "血压";
          drawable = getHeadDrawable(R.drawable.img_home_btn_blood_press);
          break;
        case 68:
          title = "血糖";
          drawable = getHeadDrawable(R.drawable.img_home_btn_blood_suger);
          break;
        case 119:
          title = "足感";
          drawable = getHeadDrawable(R.drawable.img_home_btn_blood_footfeel);
          break;
        case 136:
          title = "足部拍照";
          drawable = getHeadDrawable(R.drawable.img_home_btn_blood_foot_photo);
          break;
      }
      setDrawableLeft((TextView) helper.getView(R.id.tv_measure_title), drawable);
      helper.setText(R.id.tv_measure_title, title);

    } else {
      // Each record case below assigns its bean to replyBean; all these beans are ReplyDetail
      // types. This lets the shared reply block after the switch read reply fields whatever the
      // record kind.
      ReplyDetail replyBean = null;
      switch (helper.getItemViewType()) {
        case 17:
          //体温
          TextView tvTime = helper.getView(R.id.tv_time);
          MeasureData.TemperatureDataListBean temperatureBean = item.getTemperatureData();
          replyBean = temperatureBean;
          tvTime.setText("" + temperatureBean.getHisTime());

          // Unit markup appended to each non-zero reading; for example, 36.5 renders as "36.5"
          // followed by a small grey "℃" after Html.fromHtml.
          String octxt = "<font color='#999999'><small><small> ℃</small></small></font>";
          // A value of 0 is treated as "no reading", and that field is cleared.
          if (temperatureBean.getTemperatureForehead() != 0) {
            helper.setText(R.id.tv_head, Html.fromHtml(temperatureBean.getTemperatureForehead() + octxt));
          } else {
            helper.setText(R.id.tv_head, "");
          }
          if (temperatureBean.getTemperatureTorso() != 0) {
            helper.setText(R.id.tv_arm, Html.fromHtml(temperatureBean.getTemperatureTorso() + octxt));
          } else {
            helper.setText(R.id.tv_arm, "");
          }
          if (temperatureBean.getTemperatureLeftFoot() != 0) {
            helper.setText(R.id.tv_left_foot, Html.fromHtml(temperatureBean.getTemperatureLeftFoot() + octxt));
          } else {
            helper.setText(R.id.tv_left_foot, "");
          }
          if (temperatureBean.getTemperatureRightFoot() != 0) {
            helper.setText(R.id.tv_right_foot, Html.fromHtml(temperatureBean.getTemperatureRightFoot() + octxt));
          } else {
            helper.setText(R.id.tv_right_foot, "");
          }
          break;
        case 34:
          //血氧
          TextView tvOxygenTime = helper.getView(R.id.tv_time);
          TextView tv1 = helper.getView(R.id.tv_1);
          TextView tv2 = helper.getView(R.id.tv_2);
          TextView tv3 = helper.getView(R.id.tv_3);
          // Labels and colours are set on every bind because blood pressure uses the same layout.
          // Without this, a recycled pressure row would keep its pressure labels and colour.
          tv1.setTextColor(Color.parseColor("#ffec7d2f"));
          tv2.setTextColor(Color.parseColor("#ffec7d2f"));
          tv3.setTextColor(Color.parseColor("#ffec7d2f"));
          tv1.setText("血氧饱和度");
          tv2.setText("脉率范围值");
          tv3.setText("灌注指数值");
          MeasureData.BloodOxygenDataListBean oxygenBean = item.getBloodOxygenData();
          tvOxygenTime.setText("" + oxygenBean.getHisTime());
          replyBean = oxygenBean;
          helper.setText(R.id.tv_saturation, "" + oxygenBean.getSaturation() + Html.fromHtml(EventUtil.getUnitText("%")));
          helper.setText(R.id.tv_pulserate, "" + oxygenBean.getPulseRate());
          helper.setText(R.id.tv_perfusion_index, "" + oxygenBean.getPerfusionIndex());
          break;
        case 51:
          //血压
          TextView tv1press = helper.getView(R.id.tv_1);
          TextView tv2press = helper.getView(R.id.tv_2);
          TextView tv3press = helper.getView(R.id.tv_3);
          // These mirror the oxygen case with its own colour and labels; for the shared-layout
          // reason, see the oxygen case.
          tv1press.setTextColor(Color.parseColor("#fffbc843"));
          tv2press.setTextColor(Color.parseColor("#fffbc843"));
          tv3press.setTextColor(Color.parseColor("#fffbc843"));
          tv1press.setText("收缩压");
          tv2press.setText("舒张压");
          tv3press.setText("脉搏");

          TextView timePress = helper.getView(R.id.tv_time);
          MeasureData.BloodPressureDataListBean bdpressBean = item.getBloodPressureData();
          timePress.setText(bdpressBean.getHisTime() + " ");
          replyBean = bdpressBean;
          // Blood pressure reuses the oxygen layout's value views: tv_saturation holds systolic,
          // tv_pulserate diastolic and tv_perfusion_index the pulse.
          helper.setText(R.id.tv_saturation, Html.fromHtml(bdpressBean.getPressureHighValue() + " " + EventUtil.getUnitText("mmHg")));
          helper.setText(R.id.tv_pulserate, Html.fromHtml(bdpressBean.getPressureLowValue() + " " + EventUtil.getUnitText("mmHg")));
          helper.setText(R.id.tv_perfusion_index, Html.fromHtml(bdpressBean.getJumpValue() + " " + EventUtil.getUnitText("次/分")));
          break;


        case 68:
          TextView timeSugar = helper.getView(R.id.tv_time);
          TextView tvValueSugar = helper.getView(R.id.tv_value);
          //血糖
          String sugarTxt;
          MeasureData.BloodGlucoseDataListBean sugarBean = item.getBloodGlucoseData();
          replyBean = sugarBean;
          // Only the exact status "BLOOD_GLUCOSE_AM" is labelled before-meal. Every other value,
          // including null, is labelled after-meal, because equals is called on the literal.
          if ("BLOOD_GLUCOSE_AM".equals(sugarBean.getMealStatus())) {
            sugarTxt = "餐前 ";
          } else {
            sugarTxt = "餐后 ";
          }
          timeSugar.setText(sugarBean.getHisTime());

          // For a before-meal value of 5.6, this builds "餐前 5.6  " plus the mmol unit markup,
          // which Html.fromHtml then renders.
          String sugarValue = sugarTxt + sugarBean.getDataValue() + "  " + EventUtil.getUnitText("mmol");
          Timber.i("sugarValue    " + sugarValue);
          tvValueSugar.setText(Html.fromHtml(sugarValue));

          break;
        case 119:
          //足感
          TextView tvZgTime = helper.getView(R.id.tv_time);
          // Both foot areas are registered for child clicks whether or not that side has data.
          helper.addOnClickListener(R.id.rl_foot_left);
          helper.addOnClickListener(R.id.rl_foot_right);
          //足感左脚
          ImageView ivZgLeft = helper.getView(R.id.iv_foot_left);
          TextView tvZgTitleLeft = helper.getView(R.id.tv_zg_title_left);
          TextView tvCheckLeft = helper.getView(R.id.tv_check_left);

          //足感右脚
          ImageView ivZgRight = helper.getView(R.id.iv_foot_right);
          TextView tvZgTitleRight = helper.getView(R.id.tv_zg_title_right);
          TextView tvCheckRight = helper.getView(R.id.tv_check_right);

          FootFeelingDataListBean footFeelBean = item.getFootFeelingData();
          replyBean = footFeelBean;
          tvZgTime.setText(footFeelBean.getHisTime());

          // Each side is checked separately. A side without data gets the "_n" icon, light grey
          // text and "无数据". A side with data gets the "_y" icon, darker text and "点击查看". Both
          // sides use the footleft icons.
          if (CommonUtil.isLeftNull(footFeelBean)) {
            setFootValue(R.mipmap.mem_ic_zg_footleft_n, "#ffdddddd", "无数据", ivZgLeft, tvZgTitleLeft, tvCheckLeft);
          } else {
            setFootValue(R.mipmap.mem_ic_zg_footleft_y, "#ff666666", "点击查看", ivZgLeft, tvZgTitleLeft, tvCheckLeft);
          }

          if (CommonUtil.isRightNull(footFeelBean)) {
            setFootValue(R.mipmap.mem_ic_zg_footleft_n, "#ffdddddd", "无数据", ivZgRight, tvZgTitleRight, tvCheckRight);
          } else {
            setFootValue(R.mipmap.mem_ic_zg_footleft_y, "#ff666666", "点击查看", ivZgRight, tvZgTitleRight, tvCheckRight);
          }
          break;
        case 136:
          //足部拍照
          helper.addOnClickListener(R.id.iv_head).addOnClickListener(R.id.iv_body).addOnClickListener(R.id.iv_left).addOnClickListener(R.id.iv_right);
          ImageView ivHead = helper.getView(R.id.iv_head);
          ImageView ivBody = helper.getView(R.id.iv_body);
          ImageView ivLeft = helper.getView(R.id.iv_left);
          ImageView ivRight = helper.getView(R.id.iv_right);
          TextView tvPhotoTime = helper.getView(R.id.tv_time);
          MeasureData.BloodPhotoDataListBean photoBean = item.getBloodPhotoData();
          replyBean = photoBean;
          tvPhotoTime.setText(photoBean.getHisTime());

          // Images load through the application context, not the row's context.
          GlideImageLoader.loadImage(AppUtil.getApp(), photoBean.getPictureLeftInstep(), ivHead);
          GlideImageLoader.loadImage(AppUtil.getApp(), photoBean.getPictureLeftSole(), ivBody);
          GlideImageLoader.loadImage(AppUtil.getApp(), photoBean.getPictureRightInstep(), ivLeft);
          GlideImageLoader.loadImage(AppUtil.getApp(), photoBean.getPicureRightSole(), ivRight);

          break;
      }
      // Shared by every record type, so each record layout must contain rl_root, rl_reply with its
      // three text views, iv_common_reply and tv_time.
      RelativeLayout rlRoot = helper.getView(R.id.rl_root);
      RelativeLayout rlReply = helper.getView(R.id.rl_reply);
      TextView tvReplyName = rlReply.findViewById(R.id.tv_reply_name);
      TextView tvReplyTime = rlReply.findViewById(R.id.tv_reply_time);
      TextView tvReplyDescribe = rlReply.findViewById(R.id.tv_reply_describe);
      ImageView ivCommoReply = helper.getView(R.id.iv_common_reply);
      TextView tvTime = helper.getView(R.id.tv_time);

      // A reply status of exactly 1 shows the reply block, a rounded bottom background and an
      // orange time. Any other value hides the reply and resets the background and colour. Both
      // branches set every property so that a recycled row drops the previous record's reply
      // state.
      if (replyBean.getReplyStatus() == 1) {
        rlReply.setVisibility(View.VISIBLE);
        rlRoot.setBackgroundResource(R.drawable.bg_round_corner_recordreply_bottom);
        tvReplyName.setText(replyBean.getDoctorName());
        tvReplyDescribe.setText(replyBean.getReplyDetail());
        tvReplyTime.setText(replyBean.getReplyDttm());
        ivCommoReply.setVisibility(View.VISIBLE);
        tvTime.setTextColor(Color.parseColor("#EC822F"));
      } else {
        tvTime.setTextColor(Color.parseColor("#666666"));
        rlRoot.setBackgroundResource(R.color.white);
        rlReply.setVisibility(View.GONE);
        ivCommoReply.setVisibility(View.GONE);
      }
    }

  }

  /**
   * Applies one foot's display state: the icon, the title colour, and the check text and its
   * colour. The same method serves both sides despite the parameter names.
   */
  private void setFootValue (int resId, String color, String tvcheck,
                             ImageView ivZgLeft, TextView tvZgTitleLeft,
                             TextView tvCheckLeft) {
    ivZgLeft.setImageResource(resId);
    tvZgTitleLeft.setTextColor(Color.parseColor(color));
    tvCheckLeft.setText(tvcheck);
    tvCheckLeft.setTextColor(Color.parseColor(color));
  }

  /**
   * Loads the drawable through the application context with Context.getDrawable, which requires
   * API level 21.
   */
  private Drawable getHeadDrawable (int id) {
    return AppUtil.getApp().getDrawable(id);
  }

}

/*
 * Binds eight views from a layout into a HealthFragment's fields, and sets them back to null in
 * unbind so the fragment no longer holds the views.
 */
package com.pelsatec.patient.acitivity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.patient.R;

public final class HealthFragment_ViewBinding implements Unbinder {
  private HealthFragment target;

  @UiThread
  public HealthFragment_ViewBinding(HealthFragment target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the layout has no view with this id, instead
    // of throwing. Each field must therefore be null-checked before use.
    target.tvCheck = Utils.findOptionalViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    target.tvSugar = Utils.findOptionalViewAsType(source, R.id.tv_sugar, "field 'tvSugar'", TextView.class);
    target.tvPress = Utils.findOptionalViewAsType(source, R.id.tv_press, "field 'tvPress'", TextView.class);
    target.rlHealPlan = Utils.findOptionalViewAsType(source, R.id.rl_heal_plan, "field 'rlHealPlan'", RelativeLayout.class);
    target.tvRemindSelf = Utils.findOptionalViewAsType(source, R.id.tv_remind_self, "field 'tvRemindSelf'", TextView.class);
    target.tvPlanTime = Utils.findOptionalViewAsType(source, R.id.tv_plan_time, "field 'tvPlanTime'", TextView.class);
    target.rvPatient = Utils.findOptionalViewAsType(source, R.id.rv_patient, "field 'rvPatient'", RecyclerView.class);
    target.ivCircleAnim = Utils.findOptionalViewAsType(source, R.id.iv_circle_anim, "field 'ivCircleAnim'", ImageView.class);
  }

  @Override
  public void unbind() {
    HealthFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    target.tvCheck = null;
    target.tvSugar = null;
    target.tvPress = null;
    target.rlHealPlan = null;
    target.tvRemindSelf = null;
    target.tvPlanTime = null;
    target.rvPatient = null;
    target.ivCircleAnim = null;
  }
}

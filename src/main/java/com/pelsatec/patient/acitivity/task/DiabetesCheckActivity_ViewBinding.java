/*
 * Binds the tabLayout field of DiabetesCheckActivity to the tb_layout view and releases it on
 * unbind. The lookup throws if the id is missing or is not a TabLayout. A second unbind throws,
 * because the first call clears target.
 */
package com.pelsatec.patient.acitivity.task;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.patient.R;
import com.google.android.material.tabs.TabLayout;

public class DiabetesCheckActivity_ViewBinding implements Unbinder {
  private DiabetesCheckActivity target;

  @UiThread
  public DiabetesCheckActivity_ViewBinding(DiabetesCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiabetesCheckActivity_ViewBinding(DiabetesCheckActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tb_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiabetesCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}

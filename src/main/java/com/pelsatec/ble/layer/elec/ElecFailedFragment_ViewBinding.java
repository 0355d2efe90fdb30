/*
 * Links ElecFailedFragment's four annotated fields to views in the inflated layout and sets them
 * back to null on unbind.
 */
package com.pelsatec.ble.layer.elec;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.ble.R;

public class ElecFailedFragment_ViewBinding implements Unbinder {

  private ElecFailedFragment target;

  @UiThread
  public ElecFailedFragment_ViewBinding(ElecFailedFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so the layout must contain all four views.
    target.ivEquipment = Utils.findRequiredViewAsType(source, R.id.iv_blu_failed, "field 'ivEquipment'", ImageView.class);
    target.tvFailedDescribe = Utils.findRequiredViewAsType(source, R.id.tv_failed_describe, "field 'tvFailedDescribe'", TextView.class);
    target.tvReConnect = Utils.findRequiredViewAsType(source, R.id.tv_re_connect, "field 'tvReConnect'", TextView.class);
    target.tvConnectFailed = Utils.findRequiredViewAsType(source, R.id.tv_connect_failed, "field 'tvConnectFailed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecFailedFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEquipment = null;
    target.tvFailedDescribe = null;
    target.tvReConnect = null;
    target.tvConnectFailed = null;
  }
}

/*
 * Fills the fragment's two annotated view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.pelsatec.ble.layer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.ble.R;

public class BleFailedFragment_ViewBinding implements Unbinder {
  private BleFailedFragment target;

  @UiThread
  public BleFailedFragment_ViewBinding(BleFailedFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the label names the field in that
    // error.
    target.ivEquipment = Utils.findRequiredViewAsType(source, R.id.iv_blu_failed, "field 'ivEquipment'", ImageView.class);
    target.tvFailedDescribe = Utils.findRequiredViewAsType(source, R.id.tv_failed_describe, "field 'tvFailedDescribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleFailedFragment target = this.target;
    // Unbinding works only once; a second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEquipment = null;
    target.tvFailedDescribe = null;
  }
}

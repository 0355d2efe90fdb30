/*
 * Binds the four result TextViews of TempResultFragment to their layout ids when constructed, and
 * clears them again in unbind.
 */
package com.pelsatec.ble.layer.temp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.ble.R;

public class TempResultFragment_ViewBinding implements Unbinder {
  private TempResultFragment target;

  @UiThread
  public TempResultFragment_ViewBinding(TempResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // field name is used only in that error message.
    target.tvResultHead = Utils.findRequiredViewAsType(source, R.id.tv_result_head, "field 'tvResultHead'", TextView.class);
    target.tvResultArm = Utils.findRequiredViewAsType(source, R.id.tv_result_arm, "field 'tvResultArm'", TextView.class);
    target.tvResultFootLeft = Utils.findRequiredViewAsType(source, R.id.tv_result_foot_left, "field 'tvResultFootLeft'", TextView.class);
    target.tvResultFootright = Utils.findRequiredViewAsType(source, R.id.tv_result_foot_right, "field 'tvResultFootright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind call hits the IllegalStateException
    // instead of clearing the fields again.
    TempResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is gone.
    target.tvResultHead = null;
    target.tvResultArm = null;
    target.tvResultFootLeft = null;
    target.tvResultFootright = null;
  }
}

/*
 * Binds the fragment's five annotated view fields by id from the given root view, and clears them
 * again on unbind.
 */
package com.pelsatec.ble.layer.bene;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.ble.R;

public class AcidResultFragment_ViewBinding implements Unbinder {
  private AcidResultFragment target;

  @UiThread
  public AcidResultFragment_ViewBinding(AcidResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so each field is non-null once construction succeeds.
    target.tvProposalContent = Utils.findRequiredViewAsType(source, R.id.tv_proposal_content, "field 'tvProposalContent'", TextView.class);
    target.rlBeneCheck = Utils.findRequiredViewAsType(source, R.id.rl_bene_check, "field 'rlBeneCheck'", RelativeLayout.class);
    target.tvValueCheck = Utils.findRequiredViewAsType(source, R.id.tv_value_check, "field 'tvValueCheck'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvCheckState = Utils.findRequiredViewAsType(source, R.id.tv_check_state, "field 'tvCheckState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcidResultFragment target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets a repeated call be detected by the null check above.
    this.target = null;

    target.tvProposalContent = null;
    target.rlBeneCheck = null;
    target.tvValueCheck = null;
    target.tvUnit = null;
    target.tvCheckState = null;
  }
}

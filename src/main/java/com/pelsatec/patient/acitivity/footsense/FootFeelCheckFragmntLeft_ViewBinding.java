/*
 * Connects FootFeelCheckFragmntLeft to its layout. tv_check_pass is stored in the tvCheckPass
 * field and forwards taps to tvCheckPass(), and the three answer buttons all forward to butonann.
 * Every listener is a DebouncingOnClickListener. unbind detaches them all and clears the field.
 */
package com.pelsatec.patient.acitivity.footsense;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsatec.patient.R;

public class FootFeelCheckFragmntLeft_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private FootFeelCheckFragmntLeft target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View view7f09046d;

  private View view7f080225;

  private View view7f080226;

  private View view7f080224;

  @UiThread
  public FootFeelCheckFragmntLeft_ViewBinding(final FootFeelCheckFragmntLeft target, View source) {
    this.target = target;

    View view;
    // Used as both a field and a click target, so it is found once and cast separately.
    view = Utils.findRequiredView(source, R.id.tv_check_pass, "field 'tvCheckPass' and method 'tvCheckPass'");
    target.tvCheckPass = Utils.castView(view, R.id.tv_check_pass, "field 'tvCheckPass'", TextView.class);
    view7f09046d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCheckPass();
      }
    });
    // Passes the clicked view on, since butonann tells the three answer buttons apart by its id.
    view = Utils.findRequiredView(source, R.id.sense_button_add, "method 'butonann'");
    view7f080225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.butonann(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sense_button_slip, "method 'butonann'");
    view7f080226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.butonann(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sense_button_none, "method 'butonann'");
    view7f080224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.butonann(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FootFeelCheckFragmntLeft target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // tvCheckPass is the only bound field; the answer buttons are bound only for their clicks.
    target.tvCheckPass = null;

    view7f09046d.setOnClickListener(null);
    view7f09046d = null;
    view7f080225.setOnClickListener(null);
    view7f080225 = null;
    view7f080226.setOnClickListener(null);
    view7f080226 = null;
    view7f080224.setOnClickListener(null);
    view7f080224 = null;
  }
}

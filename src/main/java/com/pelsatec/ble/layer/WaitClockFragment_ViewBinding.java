/*
 * Looks up the clock hand and the seconds text in the fragment's view and stores them in its
 * fields; unbind clears them again.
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

/**
 * ButterKnife binding of WaitClockFragment: the clock hand and the seconds text.
 */
public class WaitClockFragment_ViewBinding implements Unbinder {
  private WaitClockFragment target;

  @UiThread
  public WaitClockFragment_ViewBinding(WaitClockFragment target, View source) {
    this.target = target;

    target.ivClockPointer = Utils.findRequiredViewAsType(source, R.id.iv_clock_pointer, "field 'ivClockPointer'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitClockFragment target = this.target;
    // A second unbind fails here because target is cleared by the first, so each binding can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClockPointer = null;
    target.tvTime = null;
  }
}

/*
 * Sets the activity's tvVideoCall field from its view ID, searching the decor view when no root is
 * given; unbind clears that field and the target.
 */
package com.pelsatec.patient.acitivity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatec.patient.R;

public class PaRemoteCallActivity_ViewBinding implements Unbinder {
  private PaRemoteCallActivity target;

  @UiThread
  public PaRemoteCallActivity_ViewBinding(PaRemoteCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaRemoteCallActivity_ViewBinding(PaRemoteCallActivity target, View source) {
    this.target = target;

    target.tvVideoCall = Utils.findRequiredViewAsType(source, R.id.tv_video_call, "field 'tvVideoCall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaRemoteCallActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoCall = null;
  }
}

/*
 * Connects the three row containers of SugarSelectFragment to its tvFirst click method, using
 * ButterKnife's debouncing click listener. It keeps each view so that unbind can detach the
 * listeners and drop every reference.
 */
package com.pelsatec.ble.layer.suger;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsatec.ble.R;

public class SugarSelectFragment_ViewBinding implements Unbinder {
  private SugarSelectFragment target;

  private View rlFirst;

  private View rlSecond;

  private View rlThird;

  @UiThread
  public SugarSelectFragment_ViewBinding(final SugarSelectFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails if the layout has no view with this id. Its last argument names
    // the method in that failure message.
    view = Utils.findRequiredView(source, R.id.rl_first, "method 'tvFirst'");
    rlFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvFirst(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_second, "method 'tvFirst'");
    rlSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvFirst(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_third, "method 'tvFirst'");
    rlThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvFirst(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlFirst.setOnClickListener(null);
    rlFirst = null;
    rlSecond.setOnClickListener(null);
    rlSecond = null;
    rlThird.setOnClickListener(null);
    rlThird = null;
  }
}

/*
 * Wires both report views of ElecResultFragment to its recordView method and removes those click
 * listeners on unbind.
 */
package com.pelsatec.ble.layer.elec;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsatec.ble.R;

public class ElecResultFragment_ViewBinding implements Unbinder {

  private ElecResultFragment target;

  private View checkReportView;

  private View reportView;

  @UiThread
  public ElecResultFragment_ViewBinding(final ElecResultFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks this id. Only the click is bound here, because the
    // fragment finds its other views itself in initView.
    view = Utils.findRequiredView(source, R.id.tv_check_report, "method 'recordView'");
    checkReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordView();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report, "method 'recordView'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null; both listeners are removed so later
    // taps no longer reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    checkReportView.setOnClickListener(null);
    checkReportView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}

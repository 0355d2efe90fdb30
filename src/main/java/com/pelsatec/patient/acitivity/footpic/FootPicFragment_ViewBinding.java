/*
 * Connects a FootPicFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each required view by resource id, stores it in the fragment's fields, and
 * attaches debouncing click listeners that forward taps to the fragment's methods. unbind reverses
 * both steps. The constructor and unbind are meant to run once each, in that order, on the UI
 * thread.
 */
package com.pelsatec.patient.acitivity.footpic;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsatec.patient.R;

public class FootPicFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null marks a binding that has already been
   * released.
   */
  private FootPicFragment target;

  /**
   * Each clickable view is kept here only so unbind can detach its listener.
   */
  private View view7f0903d5;

  private View view7f0902db;

  private View view7f09046a;

  @UiThread
  public FootPicFragment_ViewBinding(final FootPicFragment target, View source) {
    this.target = target;

    View view;
    target.ivFootPicCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera_footpic, "field 'ivFootPicCamera'", ImageView.class);
    target.tvFootpicContent = Utils.findRequiredViewAsType(source, R.id.tv_content_footpic, "field 'tvFootpicContent'", TextView.class);
    // Found once and used twice: it is cast into the tvReshoot field and given a listener. Both
    // this view and tv_camera_click call tvCameraClick.
    view = Utils.findRequiredView(source, R.id.tv_re_shoot, "field 'tvReshoot' and method 'tvCameraClick'");
    target.tvReshoot = Utils.castView(view, R.id.tv_re_shoot, "field 'tvReshoot'", TextView.class);
    view7f09046a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_click, "field 'tvCameraClick' and method 'tvCameraClick'");
    target.tvCameraClick = Utils.castView(view, R.id.tv_camera_click, "field 'tvCameraClick'", TextView.class);
    view7f0903d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCameraClick();
      }
    });
    target.tvCameraPass = Utils.findRequiredViewAsType(source, R.id.tv_camera_pass, "field 'tvCameraPass'", TextView.class);
    target.tvNextBt = Utils.findRequiredViewAsType(source, R.id.tv_next_bt, "field 'tvNextBt'", TextView.class);
    target.pbPicUp = Utils.findRequiredViewAsType(source, R.id.pb_pic_up, "field 'pbPicUp'", ProgressBar.class);
    // Bound only for its click, so no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_blu_return, "method 'tvBluReturn'");
    view7f0902db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBluReturn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FootPicFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFootPicCamera = null;
    target.tvFootpicContent = null;
    target.tvReshoot = null;
    target.tvCameraClick = null;
    target.tvCameraPass = null;
    target.tvNextBt = null;
    target.pbPicUp = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the fragment.
    view7f09046a.setOnClickListener(null);
    view7f09046a = null;
    view7f0903d5.setOnClickListener(null);
    view7f0903d5 = null;
    view7f0902db.setOnClickListener(null);
    view7f0902db = null;
  }
}

/*
 * Connects RemoteDetailActivity's annotated fields to the views in its layout and routes taps on
 * the submit button to tvCommitVideo(). The constructor looks up each view by id, casts it and
 * assigns it to the activity; unbind clears those fields and the click listener. The button view
 * is also kept here so unbind can detach its listener.
 */
package com.comm.dpco.activity.remote.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.comm.dpco.R;

public class RemoteDetailActivity_ViewBinding implements Unbinder {
  private RemoteDetailActivity target;

  private View tvCommitVideoView;

  @UiThread
  public RemoteDetailActivity_ViewBinding(RemoteDetailActivity target) {
    // The window's decor view serves as the root in which all ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteDetailActivity_ViewBinding(final RemoteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    // findRequiredView throws if the id is absent, naming both the field and the method in the
    // error.
    view = Utils.findRequiredView(source, R.id.tv_commit_video, "field 'tvCommitVideo' and method 'tvCommitVideo'");
    target.tvCommitVideo = Utils.castView(view, R.id.tv_commit_video, "field 'tvCommitVideo'", TextView.class);
    tvCommitVideoView = view;
    // The debouncing listener drops further clicks until the current one has been posted back, so
    // a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCommitVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteDetailActivity target = this.target;
    // A second unbind call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvPatientName = null;
    target.tvVideoTime = null;
    target.tvCommitVideo = null;

    // The listener is removed so the button no longer holds a reference back to the activity.
    tvCommitVideoView.setOnClickListener(null);
    tvCommitVideoView = null;
  }
}

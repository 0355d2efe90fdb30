/*
 * Declares view references for the fragment_sleep layout, which are a title row, a ViewBodySleep
 * widget, several sleep text views and plain views, plus one optional BodyDataModel variable. The
 * static methods inflate or attach the layout, and all of them resolve to inflateInternal or bind
 * with R.layout.fragment_sleep. When no component is given they use the default from
 * DataBindingUtil. FragmentSleepBindingImpl passes the views from its mapped bindings array in
 * this constructor's parameter order and implements setVmBodyFragment, which marks the views that
 * read the model for rebinding.
 */
package com.pelsatec.ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.util.view.ViewBodySleep;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.strap.BodyDataModel;

public abstract class FragmentSleepBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvPaleDark;

  @NonNull
  public final TextView tvPaleTitle;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvResultNo;

  @NonNull
  public final TextView tvSleepRate;

  @NonNull
  public final TextView tvSleepTime;

  @NonNull
  public final TextView tvSleepTitle;

  @NonNull
  public final TextView tvSpQuality;

  @NonNull
  public final TextView tvSpTimeTitle;

  @NonNull
  public final TextView tvWakeTitle;

  @NonNull
  public final ViewBodySleep viewBodySleep;

  @NonNull
  public final View viewDark;

  @NonNull
  public final View viewNoResult;

  @NonNull
  public final View viewPale;

  @NonNull
  public final View viewV01;

  @NonNull
  public final View viewWake;

  /**
   * Null until setVmBodyFragment stores a model. In FragmentSleepBindingImpl that call also sets
   * dirty bit 0x8 before asking for a rebind.
   */
  @Bindable
  protected BodyDataModel mVmBodyFragment;

  protected FragmentSleepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlTitle, TextView tvPaleDark, TextView tvPaleTitle, TextView tvQuality,
      TextView tvResultNo, TextView tvSleepRate, TextView tvSleepTime, TextView tvSleepTitle,
      TextView tvSpQuality, TextView tvSpTimeTitle, TextView tvWakeTitle,
      ViewBodySleep viewBodySleep, View viewDark, View viewNoResult, View viewPale, View viewV01,
      View viewWake) {
    // Parameter order here must line up one for one with the subclass call. Several arguments
    // share the TextView type, so swapping two of them would still compile but wire the wrong
    // views.
    super(_bindingComponent, _root, _localFieldCount);
    this.rlTitle = rlTitle;
    this.tvPaleDark = tvPaleDark;
    this.tvPaleTitle = tvPaleTitle;
    this.tvQuality = tvQuality;
    this.tvResultNo = tvResultNo;
    this.tvSleepRate = tvSleepRate;
    this.tvSleepTime = tvSleepTime;
    this.tvSleepTitle = tvSleepTitle;
    this.tvSpQuality = tvSpQuality;
    this.tvSpTimeTitle = tvSpTimeTitle;
    this.tvWakeTitle = tvWakeTitle;
    this.viewBodySleep = viewBodySleep;
    this.viewDark = viewDark;
    this.viewNoResult = viewNoResult;
    this.viewPale = viewPale;
    this.viewV01 = viewV01;
    this.viewWake = viewWake;
  }

  /**
   * The model may be null. The implementation's executeBindings then gives tvQuality and
   * tvSleepTime null text and the ViewBodySleep an empty string.
   */
  public abstract void setVmBodyFragment(@Nullable BodyDataModel vmBodyFragment);

  @Nullable
  public BodyDataModel getVmBodyFragment() {
    return mVmBodyFragment;
  }

  @NonNull
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Follows the usual LayoutInflater contract: root supplies layout parameters, and attachToRoot
    // decides whether the new tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSleepBinding>inflateInternal(inflater, R.layout.fragment_sleep, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the tree comes back detached, the same as attachToRoot false.
    return ViewDataBinding.<FragmentSleepBinding>inflateInternal(inflater, R.layout.fragment_sleep, null, false, component);
  }

  public static FragmentSleepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSleepBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_sleep tree, because the binding found for it by that
    // layout id is cast to this type.
    return (FragmentSleepBinding)bind(component, view, R.layout.fragment_sleep);
  }
}

/*
 * Declares the abstract base binding for the activity_user_infos layout. It keeps final references
 * to one plain View and eleven text views, all passed in by a subclass constructor, plus a
 * bindable UserInfoModel that a subclass's setViewModel stores and getViewModel returns. Every
 * static inflate and bind factory ends in a ViewDataBinding call with
 * R.layout.activity_user_infos, and the shorter overloads supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.comm.dpco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.comm.dpco.R;
import com.comm.dpco.activity.archive.info.UserInfoModel;

public abstract class ActivityUserInfosBinding extends ViewDataBinding {
  @NonNull
  public final View icTop;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressDetails;

  @NonNull
  public final TextView tvAddressText;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvAgeText;

  @NonNull
  public final TextView tvIdcard;

  @NonNull
  public final TextView tvIdcardNumber;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvSexText;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserNameText;

  /**
   * Written only by a subclass's setViewModel. getViewModel returns whatever was stored last, and
   * null before the first call.
   */
  @Bindable
  protected UserInfoModel mViewModel;

  /**
   * _localFieldCount is passed to the base class as the number of observable fields that a
   * subclass tracks. The views arrive already looked up, in parameter order.
   */
  protected ActivityUserInfosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View icTop, TextView tvAddress, TextView tvAddressDetails, TextView tvAddressText,
      TextView tvAge, TextView tvAgeText, TextView tvIdcard, TextView tvIdcardNumber, TextView tvSex,
      TextView tvSexText, TextView tvUserName, TextView tvUserNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icTop = icTop;
    this.tvAddress = tvAddress;
    this.tvAddressDetails = tvAddressDetails;
    this.tvAddressText = tvAddressText;
    this.tvAge = tvAge;
    this.tvAgeText = tvAgeText;
    this.tvIdcard = tvIdcard;
    this.tvIdcardNumber = tvIdcardNumber;
    this.tvSex = tvSex;
    this.tvSexText = tvSexText;
    this.tvUserName = tvUserName;
    this.tvUserNameText = tvUserNameText;
  }

  public abstract void setViewModel(@Nullable UserInfoModel viewModel);

  @Nullable
  public UserInfoModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityUserInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserInfosBinding>inflateInternal(inflater, R.layout.activity_user_infos, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated layout is returned without
    // being attached to any parent.
    return ViewDataBinding.<ActivityUserInfosBinding>inflateInternal(inflater, R.layout.activity_user_infos, null, false, component);
  }

  public static ActivityUserInfosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserInfosBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_user_infos, the layout id passed
    // alongside it.
    return (ActivityUserInfosBinding)bind(component, view, R.layout.activity_user_infos);
  }
}

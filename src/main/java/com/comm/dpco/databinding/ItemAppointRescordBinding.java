/*
 * Declares the typed binding for the appointment-record list item layout: it holds the layout's
 * four TextViews and one ImageView as final fields plus a bindable AppointBean, and leaves setBean
 * to a subclass. Each static inflate and bind method resolves to ViewDataBinding.inflateInternal
 * or bind with R.layout.item_appoint_rescord, and DataBindingUtil's default component is used when
 * the caller gives none.
 */
package com.comm.dpco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.comm.dpco.R;
import com.comm.util.bean.AppointBean;

public abstract class ItemAppointRescordBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAppointDoctor;

  @NonNull
  public final TextView tvAppointDttm;

  @NonNull
  public final ImageView tvAppointIcImg;

  @NonNull
  public final TextView tvItemNext;

  @NonNull
  public final TextView tvState;

  @Bindable
  protected AppointBean mBean;

  /**
   * The subclass passes in the views it found in the inflated layout, and _localFieldCount sets
   * how many observable slots the base class tracks.
   */
  protected ItemAppointRescordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAppointDoctor, TextView tvAppointDttm, ImageView tvAppointIcImg,
      TextView tvItemNext, TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAppointDoctor = tvAppointDoctor;
    this.tvAppointDttm = tvAppointDttm;
    this.tvAppointIcImg = tvAppointIcImg;
    this.tvItemNext = tvItemNext;
    this.tvState = tvState;
  }

  public abstract void setBean(@Nullable AppointBean bean);

  @Nullable
  public AppointBean getBean() {
    // Returns null until a bean has been stored in mBean.
    return mBean;
  }

  @NonNull
  public static ItemAppointRescordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppointRescordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAppointRescordBinding>inflateInternal(inflater, R.layout.item_appoint_rescord, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAppointRescordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppointRescordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns an unattached view, so the caller must add the
    // root to a parent itself.
    return ViewDataBinding.<ItemAppointRescordBinding>inflateInternal(inflater, R.layout.item_appoint_rescord, null, false, component);
  }

  public static ItemAppointRescordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppointRescordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_appoint_rescord, because the base
    // bind looks up the binding for that layout id.
    return (ItemAppointRescordBinding)bind(component, view, R.layout.item_appoint_rescord);
  }
}

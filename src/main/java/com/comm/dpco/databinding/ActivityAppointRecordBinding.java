/*
 * Binds the activity_appoint_record layout to two views and two data-binding variables, a
 * UiViewModel and an AppointPageAdapter. The class is abstract: a subclass must supply the setters
 * for both variables, while the getters here read the protected @Bindable fields. Every static
 * factory ends in ViewDataBinding.inflateInternal or bind with this layout id; the overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). Create the binding first, then
 * set the variables.
 */
package com.comm.dpco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.comm.dpco.R;
import com.comm.dpco.activity.archive.appoint.AppointPageAdapter;
import com.comm.dpco.activity.archive.appoint.UiViewModel;

public abstract class ActivityAppointRecordBinding extends ViewDataBinding {
  @NonNull
  public final View icTop;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Null until a view model is set; getViewModel returns the field as is.
   */
  @Bindable
  protected UiViewModel mViewModel;

  @Bindable
  protected AppointPageAdapter mAdapter;

  /**
   * The views arrive already found; the base class receives the binding component, the root view
   * and the local field count.
   */
  protected ActivityAppointRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View icTop, RecyclerView recycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icTop = icTop;
    this.recycleView = recycleView;
  }

  public abstract void setViewModel(@Nullable UiViewModel viewModel);

  @Nullable
  public UiViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setAdapter(@Nullable AppointPageAdapter adapter);

  @Nullable
  public AppointPageAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static ActivityAppointRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_appoint_record, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAppointRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged; when attachToRoot is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityAppointRecordBinding>inflateInternal(inflater, R.layout.activity_appoint_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppointRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_appoint_record, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityAppointRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned root view has no parent and the caller must
    // attach it.
    return ViewDataBinding.<ActivityAppointRecordBinding>inflateInternal(inflater, R.layout.activity_appoint_record, null, false, component);
  }

  public static ActivityAppointRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityAppointRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the result is cast to this layout's type.
    return (ActivityAppointRecordBinding)bind(component, view, R.layout.activity_appoint_record);
  }
}

/*
 * Holds typed references to the views of the body-data fragment layout together with the bound
 * BodyDataModel. Every static inflate and bind entry point ends in ViewDataBinding with the
 * fragment_body_data layout. Callers get an instance from one of these methods and then pass a
 * model through setVmBodyFragment, which the concrete subclass implements so that view updates get
 * scheduled. The view fields are final and set once in the constructor, so they keep referring to
 * the same views for the life of the binding.
 */
package com.pelsatec.ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.util.view.RelativeLayoutRate;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.strap.BodyDataModel;

public abstract class FragmentBodyDataBinding extends ViewDataBinding {
  /**
   * Root ConstraintLayout of the layout; the subclass fills it from slot 0 of its bindings array.
   */
  @NonNull
  public final ConstraintLayout clBody;

  @NonNull
  public final RelativeLayoutRate rlSport;

  @NonNull
  public final TextView tvCalorie;

  @NonNull
  public final TextView tvCheckTitle;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvHeart;

  @NonNull
  public final TextView tvHeatrateNow;

  @NonNull
  public final TextView tvMeter;

  @NonNull
  public final TextView tvPortTime;

  @NonNull
  public final TextView tvSeatCalorie;

  @NonNull
  public final TextView tvSeatTime;

  @NonNull
  public final TextView tvSeatTitle;

  @NonNull
  public final TextView tvSportTitle;

  @NonNull
  public final TextView tvTitleCosts;

  @NonNull
  public final TextView tvTitleMeters;

  @NonNull
  public final TextView tvTitleSteps;

  @NonNull
  public final TextView tvTotalStep;

  /**
   * Current model. Only the subclass setter writes it, and getVmBodyFragment returns it as is, so
   * it is null until a model is set.
   */
  @Bindable
  protected BodyDataModel mVmBodyFragment;

  /**
   * _localFieldCount tells the base class how many observable slots to track; the subclass passes
   * 8, one for each LiveData it watches. The views arrive in the same order as the fields they
   * fill.
   */
  protected FragmentBodyDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBody, RelativeLayoutRate rlSport, TextView tvCalorie,
      TextView tvCheckTitle, TextView tvCost, TextView tvHeart, TextView tvHeatrateNow,
      TextView tvMeter, TextView tvPortTime, TextView tvSeatCalorie, TextView tvSeatTime,
      TextView tvSeatTitle, TextView tvSportTitle, TextView tvTitleCosts, TextView tvTitleMeters,
      TextView tvTitleSteps, TextView tvTotalStep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBody = clBody;
    this.rlSport = rlSport;
    this.tvCalorie = tvCalorie;
    this.tvCheckTitle = tvCheckTitle;
    this.tvCost = tvCost;
    this.tvHeart = tvHeart;
    this.tvHeatrateNow = tvHeatrateNow;
    this.tvMeter = tvMeter;
    this.tvPortTime = tvPortTime;
    this.tvSeatCalorie = tvSeatCalorie;
    this.tvSeatTime = tvSeatTime;
    this.tvSeatTitle = tvSeatTitle;
    this.tvSportTitle = tvSportTitle;
    this.tvTitleCosts = tvTitleCosts;
    this.tvTitleMeters = tvTitleMeters;
    this.tvTitleSteps = tvTitleSteps;
    this.tvTotalStep = tvTotalStep;
  }

  /**
   * Implemented by the subclass, which stores the model and requests a rebind. Null is accepted:
   * with no model, the step, meter and cost texts are bound as 0.
   */
  public abstract void setVmBodyFragment(@Nullable BodyDataModel vmBodyFragment);

  @Nullable
  public BodyDataModel getVmBodyFragment() {
    return mVmBodyFragment;
  }

  @NonNull
  public static FragmentBodyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so this call matches the deprecated overload given
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBodyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, so the layout and the returned subclass are always the
    // same for this binding.
    return ViewDataBinding.<FragmentBodyDataBinding>inflateInternal(inflater, R.layout.fragment_body_data, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBodyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBodyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy.
    return ViewDataBinding.<FragmentBodyDataBinding>inflateInternal(inflater, R.layout.fragment_body_data, null, false, component);
  }

  public static FragmentBodyDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBodyDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (FragmentBodyDataBinding)bind(component, view, R.layout.fragment_body_data);
  }
}

/*
 * Holds typed references to the views of the fragment_oxygen_result layout, which are three circle
 * widgets, a return button and several text views, plus an optional OxygenModel variable for
 * binding. The static inflate methods build the view tree from that layout and return its binding,
 * while bind attaches a binding to a tree that already exists. Each overload without a component
 * argument passes the default component from DataBindingUtil. The view fields are set once in the
 * constructor and never reassigned.
 */
package com.pelsatec.ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.oxygen.OxygenModel;
import com.pelsatec.ble.view.CircleWidgetView;
import com.comm.util.view.BLTextView;

public abstract class FragmentOxygenResultBinding extends ViewDataBinding {
  @NonNull
  public final CircleWidgetView cwvFPI;

  @NonNull
  public final CircleWidgetView cwvNPR;

  @NonNull
  public final CircleWidgetView cwvNspo2;

  @NonNull
  public final BLTextView tvBluReturn;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvFpiTitle;

  @NonNull
  public final TextView tvNPRTitle;

  @NonNull
  public final TextView tvNspoTitle;

  @NonNull
  public final TextView tvProposalContent;

  /**
   * Backing field for the layout variable. It stays null until a concrete subclass stores a model
   * through setViewModel, and getViewModel returns it unchanged.
   */
  @Bindable
  protected OxygenModel mViewModel;

  protected FragmentOxygenResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleWidgetView cwvFPI, CircleWidgetView cwvNPR, CircleWidgetView cwvNspo2,
      BLTextView tvBluReturn, TextView tvCurrentTime, TextView tvFpiTitle, TextView tvNPRTitle,
      TextView tvNspoTitle, TextView tvProposalContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cwvFPI = cwvFPI;
    this.cwvNPR = cwvNPR;
    this.cwvNspo2 = cwvNspo2;
    this.tvBluReturn = tvBluReturn;
    this.tvCurrentTime = tvCurrentTime;
    this.tvFpiTitle = tvFpiTitle;
    this.tvNPRTitle = tvNPRTitle;
    this.tvNspoTitle = tvNspoTitle;
    this.tvProposalContent = tvProposalContent;
  }

  /**
   * Left abstract, so the concrete binding class supplies the storing and rebinding logic; the
   * argument may be null.
   */
  public abstract void setViewModel(@Nullable OxygenModel viewModel);

  @Nullable
  public OxygenModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOxygenResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOxygenResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_oxygen_result against root, adds the result to
    // root only when attachToRoot is true, and returns the binding typed as this class.
    return ViewDataBinding.<FragmentOxygenResultBinding>inflateInternal(inflater, R.layout.fragment_oxygen_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOxygenResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOxygenResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached tree, so no parent layout parameters apply until the
    // caller adds the root view somewhere.
    return ViewDataBinding.<FragmentOxygenResultBinding>inflateInternal(inflater, R.layout.fragment_oxygen_result, null, false, component);
  }

  public static FragmentOxygenResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOxygenResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from fragment_oxygen_result, because the
    // binding is looked up by that layout id and then cast to this type.
    return (FragmentOxygenResultBinding)bind(component, view, R.layout.fragment_oxygen_result);
  }
}

/*
 * Binds the activity_archives_new layout and exposes its views as final fields: a top View, a
 * RelativeLayout, a run of TextViews and two plain Views. It also carries two data-binding
 * variables, an ArchUiModel and an ArchivesActivityNew.ClickProxy. The class is abstract, so a
 * subclass supplies setViewModel and setClick, while the getters read the protected @Bindable
 * fields. Every static factory ends in ViewDataBinding.inflateInternal or bind with this layout
 * id; the overloads without a component use DataBindingUtil.getDefaultComponent(). Inflate or bind
 * first, then set the model and the click handler.
 */
package com.comm.dpco.databinding;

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

import com.comm.dpco.R;
import com.comm.dpco.activity.archive.ArchivesActivityNew;
import com.comm.dpco.activity.archive.info.ArchUiModel;

public abstract class ActivityArchivesNewBinding extends ViewDataBinding {
  @NonNull
  public final View icTop;

  @NonNull
  public final RelativeLayout rlUnderShowStatus;

  @NonNull
  public final TextView tvAppointRecord;

  @NonNull
  public final TextView tvBasic;

  @NonNull
  public final TextView tvBasics;

  @NonNull
  public final TextView tvCheckRecord;

  @NonNull
  public final TextView tvCheckResult;

  @NonNull
  public final TextView tvDisease;

  @NonNull
  public final TextView tvDiseases;

  @NonNull
  public final TextView tvGuardian;

  @NonNull
  public final TextView tvGuardians;

  @NonNull
  public final TextView tvHealthPlans;

  @NonNull
  public final TextView tvImgTitle;

  @NonNull
  public final TextView tvNursing;

  @NonNull
  public final TextView tvNursings;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhones;

  @NonNull
  public final TextView tvReportIcon;

  @NonNull
  public final TextView tvReportNext;

  @NonNull
  public final TextView tvReportRecord;

  @NonNull
  public final TextView tvScreenRecord;

  @NonNull
  public final TextView tvServiceText;

  @NonNull
  public final TextView tvServices;

  @NonNull
  public final TextView tvVideoCall;

  @NonNull
  public final TextView tvVideoCalls;

  @NonNull
  public final View viewLine01;

  @NonNull
  public final View viewLine02;

  /**
   * Null until setViewModel has stored a model; getViewModel returns the field unchanged.
   */
  @Bindable
  protected ArchUiModel mViewModel;

  /**
   * Null until setClick runs, so layout expressions that use it have no handler before then.
   */
  @Bindable
  protected ArchivesActivityNew.ClickProxy mClick;

  /**
   * Each parameter is assigned to the field of the same name. Because most are TextViews, a
   * subclass that passes two of them in swapped order still compiles but wires the wrong view.
   */
  protected ActivityArchivesNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View icTop, RelativeLayout rlUnderShowStatus, TextView tvAppointRecord, TextView tvBasic,
      TextView tvBasics, TextView tvCheckRecord, TextView tvCheckResult, TextView tvDisease,
      TextView tvDiseases, TextView tvGuardian, TextView tvGuardians, TextView tvHealthPlans,
      TextView tvImgTitle, TextView tvNursing, TextView tvNursings, TextView tvPhone,
      TextView tvPhones, TextView tvReportIcon, TextView tvReportNext, TextView tvReportRecord,
      TextView tvScreenRecord, TextView tvServiceText, TextView tvServices, TextView tvVideoCall,
      TextView tvVideoCalls, View viewLine01, View viewLine02) {
    // Must run first in the constructor, so the base class holds the component, root and local
    // field count before the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.icTop = icTop;
    this.rlUnderShowStatus = rlUnderShowStatus;
    this.tvAppointRecord = tvAppointRecord;
    this.tvBasic = tvBasic;
    this.tvBasics = tvBasics;
    this.tvCheckRecord = tvCheckRecord;
    this.tvCheckResult = tvCheckResult;
    this.tvDisease = tvDisease;
    this.tvDiseases = tvDiseases;
    this.tvGuardian = tvGuardian;
    this.tvGuardians = tvGuardians;
    this.tvHealthPlans = tvHealthPlans;
    this.tvImgTitle = tvImgTitle;
    this.tvNursing = tvNursing;
    this.tvNursings = tvNursings;
    this.tvPhone = tvPhone;
    this.tvPhones = tvPhones;
    this.tvReportIcon = tvReportIcon;
    this.tvReportNext = tvReportNext;
    this.tvReportRecord = tvReportRecord;
    this.tvScreenRecord = tvScreenRecord;
    this.tvServiceText = tvServiceText;
    this.tvServices = tvServices;
    this.tvVideoCall = tvVideoCall;
    this.tvVideoCalls = tvVideoCalls;
    this.viewLine01 = viewLine01;
    this.viewLine02 = viewLine02;
  }

  /**
   * Left abstract; the subclass stores the model and schedules the layout to refresh.
   */
  public abstract void setViewModel(@Nullable ArchUiModel viewModel);

  @Nullable
  public ArchUiModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClick(@Nullable ArchivesActivityNew.ClickProxy click);

  @Nullable
  public ArchivesActivityNew.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityArchivesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_archives_new, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityArchivesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged to the base inflation.
    return ViewDataBinding.<ActivityArchivesNewBinding>inflateInternal(inflater, R.layout.activity_archives_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityArchivesNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the result is delegated to the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_archives_new, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityArchivesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the inflated view is returned unattached.
    return ViewDataBinding.<ActivityArchivesNewBinding>inflateInternal(inflater, R.layout.activity_archives_new, null, false, component);
  }

  public static ActivityArchivesNewBinding bind(@NonNull View view) {
    // Uses the default component to bind a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityArchivesNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for this layout id, so the result is cast to this
    // type.
    return (ActivityArchivesNewBinding)bind(component, view, R.layout.activity_archives_new);
  }
}

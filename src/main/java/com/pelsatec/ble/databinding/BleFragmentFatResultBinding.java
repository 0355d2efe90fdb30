/*
 * Holds typed references to the views of the ble_fragment_fat_result layout, plus the weight view
 * model bound to it. Each concrete subclass passes its own views to the constructor, using null
 * for views its layout variant lacks. The static inflate and bind methods hand layout inflation
 * and view lookup to ViewDataBinding. The layout resource picked for the device configuration then
 * decides which subclass is created.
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

import com.android.util.view.BodyDataView;
import com.android.util.view.DialKgView;
import com.pelsatec.ble.R;
import com.pelsatec.ble.layer.bfat.ViewModelWeight;

public abstract class BleFragmentFatResultBinding extends ViewDataBinding {
  @NonNull
  public final DialKgView dlkgview;

  @NonNull
  public final BodyDataView rlBmi;

  @NonNull
  public final BodyDataView rlBmr;

  /**
   * Null in the default layout binding; only the sw720dp variant supplies this view and
   * rlBodyscore.
   */
  @Nullable
  public final BodyDataView rlBodyage;

  @Nullable
  public final BodyDataView rlBodyscore;

  @NonNull
  public final BodyDataView rlBoneVolume;

  @NonNull
  public final BodyDataView rlFat;

  @NonNull
  public final BodyDataView rlMusclevolume;

  @NonNull
  public final BodyDataView rlProtein;

  @NonNull
  public final BodyDataView rlSkeletalmuscle;

  @NonNull
  public final BodyDataView rlVisceralfat;

  @NonNull
  public final BodyDataView rlWaterrate;

  /**
   * Supplied only by the sw720dp variant; null in the default layout binding.
   */
  @Nullable
  public final TextView tvBleResult;

  /**
   * This view and the other nullable text and divider views below are null in the sw720dp variant.
   */
  @Nullable
  public final TextView tvBodyAge;

  @Nullable
  public final TextView tvBodyScore;

  @Nullable
  public final TextView tvBodyageTitle;

  @Nullable
  public final TextView tvBodyscoreTitle;

  @NonNull
  public final TextView tvResultWait;

  @Nullable
  public final View viewH01;

  @Nullable
  public final View viewH02;

  @Nullable
  public final View viewH03;

  @Nullable
  public final View viewH04;

  @Nullable
  public final View viewH05;

  @Nullable
  public final View viewV02;

  /**
   * Set only through the subclasses' setViewModel; whether that also triggers a rebind depends on
   * the subclass.
   */
  @Bindable
  protected ViewModelWeight mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks: 0 for the default
   * layout and 2 for sw720dp.
   */
  protected BleFragmentFatResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DialKgView dlkgview, BodyDataView rlBmi, BodyDataView rlBmr, BodyDataView rlBodyage,
      BodyDataView rlBodyscore, BodyDataView rlBoneVolume, BodyDataView rlFat,
      BodyDataView rlMusclevolume, BodyDataView rlProtein, BodyDataView rlSkeletalmuscle,
      BodyDataView rlVisceralfat, BodyDataView rlWaterrate, TextView tvBleResult, TextView tvBodyAge,
      TextView tvBodyScore, TextView tvBodyageTitle, TextView tvBodyscoreTitle,
      TextView tvResultWait, View viewH01, View viewH02, View viewH03, View viewH04, View viewH05,
      View viewV02) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dlkgview = dlkgview;
    this.rlBmi = rlBmi;
    this.rlBmr = rlBmr;
    this.rlBodyage = rlBodyage;
    this.rlBodyscore = rlBodyscore;
    this.rlBoneVolume = rlBoneVolume;
    this.rlFat = rlFat;
    this.rlMusclevolume = rlMusclevolume;
    this.rlProtein = rlProtein;
    this.rlSkeletalmuscle = rlSkeletalmuscle;
    this.rlVisceralfat = rlVisceralfat;
    this.rlWaterrate = rlWaterrate;
    this.tvBleResult = tvBleResult;
    this.tvBodyAge = tvBodyAge;
    this.tvBodyScore = tvBodyScore;
    this.tvBodyageTitle = tvBodyageTitle;
    this.tvBodyscoreTitle = tvBodyscoreTitle;
    this.tvResultWait = tvResultWait;
    this.viewH01 = viewH01;
    this.viewH02 = viewH02;
    this.viewH03 = viewH03;
    this.viewH04 = viewH04;
    this.viewH05 = viewH05;
    this.viewV02 = viewV02;
  }

  /**
   * The sw720dp subclass marks its bindings dirty here, while the default subclass only stores the
   * value.
   */
  public abstract void setViewModel(@Nullable ViewModelWeight viewModel);

  @Nullable
  public ViewModelWeight getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BleFragmentFatResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BleFragmentFatResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding created for whichever layout variant the
    // resources resolve to.
    return ViewDataBinding.<BleFragmentFatResultBinding>inflateInternal(inflater, R.layout.ble_fragment_fat_result, root, attachToRoot, component);
  }

  @NonNull
  public static BleFragmentFatResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BleFragmentFatResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<BleFragmentFatResultBinding>inflateInternal(inflater, R.layout.ble_fragment_fat_result, null, false, component);
  }

  public static BleFragmentFatResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BleFragmentFatResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated instead of inflating a new one; the result is cast to
    // this base type.
    return (BleFragmentFatResultBinding)bind(component, view, R.layout.ble_fragment_fat_result);
  }
}

/*
 * Resolves layout resource ids and root-view tags to binding classes for four layouts.
 * getDataBinder turns the resource id into a local code of 1 to 4 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then picks the binding class by the exact tag string, throwing on
 * a missing or unknown tag. getLayoutId maps a tag back to its resource id, convertBrIdToString
 * maps variable ids to names, and collectDependencies returns three further mappers.
 */
package com.pelsatec.ble;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelsatec.ble.databinding.BleFragmentFatResultBindingImpl;
import com.pelsatec.ble.databinding.BleFragmentFatResultBindingSw720dpImpl;
import com.pelsatec.ble.databinding.FragmentBodyDataBindingImpl;
import com.pelsatec.ble.databinding.FragmentOxygenResultBindingImpl;
import com.pelsatec.ble.databinding.FragmentSleepBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for absent keys, so 0 means the
   * layout does not belong to this mapper.
   */
  private static final int LAYOUT_BLEFRAGMENTFATRESULT = 1;

  private static final int LAYOUT_FRAGMENTBODYDATA = 2;

  private static final int LAYOUT_FRAGMENTOXYGENRESULT = 3;

  private static final int LAYOUT_FRAGMENTSLEEP = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ble_fragment_fat_result, LAYOUT_BLEFRAGMENTFATRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_body_data, LAYOUT_FRAGMENTBODYDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_oxygen_result, LAYOUT_FRAGMENTOXYGENRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sleep, LAYOUT_FRAGMENTSLEEP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout folder and file plus an index; a root view without one cannot be
      // matched to a binding class.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BLEFRAGMENTFATRESULT: {
          // Two tags share this layout id and select different classes; the tag
          // "layout/ble_fragment_fat_result_0" yields BleFragmentFatResultBindingImpl.
          if ("layout-sw720dp/ble_fragment_fat_result_0".equals(tag)) {
            return new BleFragmentFatResultBindingSw720dpImpl(component, view);
          }
          if ("layout/ble_fragment_fat_result_0".equals(tag)) {
            return new BleFragmentFatResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ble_fragment_fat_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBODYDATA: {
          if ("layout/fragment_body_data_0".equals(tag)) {
            return new FragmentBodyDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_body_data is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOXYGENRESULT: {
          // Only the layout-sw720dp tag is accepted for this layout; any other tag throws.
          if ("layout-sw720dp/fragment_oxygen_result_0".equals(tag)) {
            return new FragmentOxygenResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_oxygen_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEP: {
          if ("layout/fragment_sleep_0".equals(tag)) {
            return new FragmentSleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so views[0] is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases, a recognised layout id still returns null once its tag is present.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_sleep_0" gives R.layout.fragment_sleep; an unlisted tag gives
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids missing from InnerBrLookup, such as 3, give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.android.util.DataBinderMapperImpl());
    result.add(new com.comm.util.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "vmBodyFragment");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Five tags for four layouts: both fat-result tags map to the same resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout-sw720dp/ble_fragment_fat_result_0", com.pelsatec.ble.R.layout.ble_fragment_fat_result);
      sKeys.put("layout/ble_fragment_fat_result_0", com.pelsatec.ble.R.layout.ble_fragment_fat_result);
      sKeys.put("layout/fragment_body_data_0", com.pelsatec.ble.R.layout.fragment_body_data);
      sKeys.put("layout-sw720dp/fragment_oxygen_result_0", com.pelsatec.ble.R.layout.fragment_oxygen_result);
      sKeys.put("layout/fragment_sleep_0", com.pelsatec.ble.R.layout.fragment_sleep);
    }
  }
}

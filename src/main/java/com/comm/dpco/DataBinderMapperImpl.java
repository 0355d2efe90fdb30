/*
 * Maps inflated layout resources to their generated binding classes for the data-binding runtime.
 * A global layout id is first reduced to a small local number through INTERNAL_LAYOUT_ID_LOOKUP,
 * then the view's tag must equal the expected "layout/<name>_0" string before the matching binding
 * is constructed. getLayoutId runs the reverse path, from tag string to layout id, and
 * convertBrIdToString turns a variable id back into its name. collectDependencies hands the
 * runtime the mappers of three library modules so their layouts are resolved as well.
 */
package com.comm.dpco;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.comm.dpco.databinding.ActivityAppointRecordBindingImpl;
import com.comm.dpco.databinding.ActivityArchivesNewBindingImpl;
import com.comm.dpco.databinding.ActivityUserInfosBindingImpl;
import com.comm.dpco.databinding.ItemAppointRescordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYAPPOINTRECORD = 1;

  private static final int LAYOUT_ACTIVITYARCHIVESNEW = 2;

  private static final int LAYOUT_ACTIVITYUSERINFOS = 3;

  private static final int LAYOUT_ITEMAPPOINTRESCORD = 4;

  /**
   * Global R.layout id to local case number; SparseIntArray.get returns 0 for an absent key, which
   * is why the local numbers start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_appoint_record, LAYOUT_ACTIVITYAPPOINTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_archives_new, LAYOUT_ACTIVITYARCHIVESNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_infos, LAYOUT_ACTIVITYUSERINFOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_appoint_rescord, LAYOUT_ITEMAPPOINTRESCORD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout not listed here yields 0, skips the tag check and ends at the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is what identifies which layout variant was inflated, so a tagless
      // root cannot be bound at all.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPOINTRECORD: {
          // Only the tag ending in _0 is accepted; a known layout whose root carries any other tag
          // throws instead of returning null.
          if ("layout/activity_appoint_record_0".equals(tag)) {
            return new ActivityAppointRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appoint_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYARCHIVESNEW: {
          if ("layout/activity_archives_new_0".equals(tag)) {
            return new ActivityArchivesNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_archives_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFOS: {
          if ("layout/activity_user_infos_0".equals(tag)) {
            return new ActivityUserInfosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_infos is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPOINTRESCORD: {
          if ("layout/item_appoint_rescord_0".equals(tag)) {
            return new ItemAppointRescordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_appoint_rescord is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty or null array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No listed layout has a multi-root binding, so even after the tag check this overload
      // always returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so callers can receive null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each dependency mapper resolves its own module's layouts and variable ids.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.android.util.DataBinderMapperImpl());
    result.add(new com.comm.util.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class: its static table is built only when the class is first used, on the first
   * call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "adapter");
      sKeys.put(3, "click");
      sKeys.put(4, "bean");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder compares against, mapped to the global layout
   * ids.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_appoint_record_0", R.layout.activity_appoint_record);
      sKeys.put("layout/activity_archives_new_0", R.layout.activity_archives_new);
      sKeys.put("layout/activity_user_infos_0", R.layout.activity_user_infos);
      sKeys.put("layout/item_appoint_rescord_0", R.layout.item_appoint_rescord);
    }
  }
}

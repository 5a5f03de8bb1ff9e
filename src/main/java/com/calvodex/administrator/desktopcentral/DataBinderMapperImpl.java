/*
 * Supplies this module's data-binding lookups: its own layout tables are empty, so both
 * getDataBinder overloads return null and getLayoutId returns 0, and real layouts are resolved by
 * the five mappers that collectDependencies returns. The one populated table, InnerBrLookup, turns
 * binding-variable ids 0 to 20 into their names for convertBrIdToString.
 */
package com.calvodex.administrator.desktopcentral;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get returns the SparseIntArray default of 0 for any layout id and the
   * localizedLayoutId > 0 branches below are never entered.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);


  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zoho.apptics.analytics.DataBinderMapperImpl());
    result.add(new com.zoho.apptics.appupdates.DataBinderMapperImpl());
    result.add(new com.zoho.assist.DataBinderMapperImpl());
    result.add(new com.zoho.assist.ui.streaming.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A result of 0 means the layout is not owned by this mapper, and the method falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout needs its root view tagged, so an untagged view is rejected with an
      // exception rather than bound.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for a tag missing from the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is read, so no index error can occur here.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 20 are not in the table, and SparseArray.get then returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  private static class InnerBrLookup {
    /**
     * Initial capacity 21 equals the number of entries put in the static block.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bottomAppBarViewModel");
      sKeys.put(2, "bottomItemViewModel");
      sKeys.put(3, "bottomSheetDisplayViewModel");
      sKeys.put(4, "chatViewModel");
      sKeys.put(5, "connectingViewModel");
      sKeys.put(6, "emptyViewModel");
      sKeys.put(7, "fileTransferRowViewModel");
      sKeys.put(8, "fileTransferViewModel");
      sKeys.put(9, "footerViewModel");
      sKeys.put(10, "gestureTourViewModel");
      sKeys.put(11, "inviteScreenViewModel");
      sKeys.put(12, "monitorItemViewModel");
      sKeys.put(13, "multiMonitorViewModel");
      sKeys.put(14, "preferencesViewModel");
      sKeys.put(15, "sessionListDialogItemViewModel");
      sKeys.put(16, "sessionViewModel");
      sKeys.put(17, "streamScreenViewModel");
      sKeys.put(18, "streamViewModel");
      sKeys.put(19, "toolsViewModel");
      sKeys.put(20, "viewViewModel");
    }
  }
}

/*
 * Maps layout ids, tags and binding-variable ids for this module, and lists the mappers of the
 * modules it depends on. Its own layout tables hold no entries, so both getDataBinder overloads
 * return null and getLayoutId returns 0 for every tag. Binder lookups are therefore left to the
 * mappers from collectDependencies. convertBrIdToString reads InnerBrLookup, whose pairs mirror
 * the BR constants.
 */
package com.calvodex.desktopcentral;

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
   * Nothing is put into this table, so get returns its default 0 for any layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive entry would require a tagged view, but with the empty table this branch is never
    // taken and null follows.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null before views[0] is read, so a null or empty array cannot throw here.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The holder map is empty, so the lookup yields null and 0 is returned; the null check keeps
    // unboxing from throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 20 are not in the table, and SparseArray.get then returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.uem.mdmcore.DataBinderMapperImpl());
    result.add(new com.calvodex.uem.toolscore.DataBinderMapperImpl());
    result.add(new com.zoho.assist.DataBinderMapperImpl());
    result.add(new com.zoho.assist.ui.streaming.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder, this table is filled only when the class is first used, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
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

  /**
   * Holds no entries, so getLayoutId finds no tag in it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

  }
}

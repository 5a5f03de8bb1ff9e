/*
 * Resolves layout ids, layout tags and binding-variable ids for the data-binding runtime, while
 * real binding is left to the three mappers from collectDependencies. Both layout tables are
 * empty, so neither getDataBinder overload ever builds a binding. convertBrIdToString turns an id
 * back into its variable name from a static table that mirrors BR.
 */
package com.calvodex.uem.toolscore;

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
   * Empty, so get falls back to 0 for any layoutId; the tag check below never runs and null is
   * returned.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive id would mean the layout is one of this module's, and its root view must then
    // carry a tag.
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
    // Returns null before views[0] is read, so a null or empty array cannot throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map has no entries, so every tag, e.g. "layout/x_0", resolves to 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 20 give the BR field name, e.g. 4 gives "chatViewModel"; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zoho.assist.DataBinderMapperImpl());
    result.add(new com.zoho.assist.ui.streaming.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 21 covers ids 0 through 20.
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

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}

/*
 * Connects the views of layout_in_built_search to typed fields: a filter chip group, a filter
 * image and an AppCompat SearchView under a LinearLayout root. Both inflate overloads end in bind,
 * which requires all three views and builds the binding through the private constructor.
 * FragmentDetailListViewBinding calls bind on its included inBuiltSearchContainer root.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import com.calvodex.uem.uisdk.R;

/**
 * Binding for layout_in_built_search, the search field, filter button and filter chips of lists that
 * search on their own.
 */
public final class LayoutInBuiltSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroup filterChips;

  @NonNull
  public final ImageView filterView;

  /**
   * This is the androidx.appcompat SearchView, not the framework android.widget one.
   */
  @NonNull
  public final SearchView searchView;

  private LayoutInBuiltSearchBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup filterChips,
      @NonNull ImageView filterView, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.filterChips = filterChips;
    this.filterView = filterView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInBuiltSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so no container layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInBuiltSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than parent. addView then
    // attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_in_built_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInBuiltSearchBinding bind(@NonNull View rootView) {
    // On a break, id names the first view that was not found.
    int id;
    // Checked in the order filterChips, filterView, searchView; the first absent one is named in
    // the exception.
    missingId: {
      id = R.id.filterChips;
      ChipGroup filterChips = ViewBindings.findChildViewById(rootView, id);
      if (filterChips == null) {
        break missingId;
      }

      id = R.id.filterView;
      ImageView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new LayoutInBuiltSearchBinding((LinearLayout) rootView, filterChips, filterView,
          searchView);
    }
    // Turns the failing id into its package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_apps_list layout with a ConstraintLayout root. The layout holds a search view
 * inside a search container, a filter icon, filter chips, a swipe-to-refresh layout, a list and an
 * empty-state layout. inflate builds the tree and passes its root to bind, which resolves each
 * child by id in a fixed order. bind throws a NullPointerException naming the first child it
 * cannot find. The returned object keeps only these references.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.calvodex.uem.mdmcore.R;

public final class FragmentAppsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final ChipGroup filterChips;

  @NonNull
  public final ImageView filterView;

  /**
   * This is the AndroidX appcompat SearchView, not android.widget.SearchView, so listeners and
   * queries must use that class's API.
   */
  @NonNull
  public final SearchView membersSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Both the root and this container are ConstraintLayouts; searchContainer is a descendant found
   * by its own id, not the root.
   */
  @NonNull
  public final ConstraintLayout searchContainer;

  private FragmentAppsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull ChipGroup filterChips,
      @NonNull ImageView filterView, @NonNull SearchView membersSearch,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ConstraintLayout searchContainer) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.filterChips = filterChips;
    this.filterView = filterView;
    this.membersSearch = membersSearch;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added to parent by hand only
    // when the flag is set, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_apps_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.filterChips;
      ChipGroup filterChips = ViewBindings.findChildViewById(rootView, id);
      if (filterChips == null) {
        break missingId;
      }

      // Several ids here use snake case (filter_view, members_search, search_container) while the
      // fields use camel case; an error message shows the resource name, not the field name.
      id = R.id.filter_view;
      ImageView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.members_search;
      SearchView membersSearch = ViewBindings.findChildViewById(rootView, id);
      if (membersSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout applies to the root passed in, which must be the layout's top
      // element for the cast to hold.
      return new FragmentAppsListBinding((ConstraintLayout) rootView, binding_emptyView, filterChips,
          filterView, membersSearch, recyclerView, refreshLayout, searchContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

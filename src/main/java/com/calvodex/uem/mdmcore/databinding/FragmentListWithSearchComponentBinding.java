/*
 * Binds a searchable list layout: a ConstraintLayout holding a search bar container, a filter
 * icon, a chip group, a swipe-to-refresh wrapper, a RecyclerView and an included empty-state
 * layout. inflate builds the tree from R.layout.fragment_list_with_search_component and passes it
 * to bind. bind looks up each child in a fixed order, wraps the empty-state view in a
 * LayoutEmptyBinding, and constructs the binding only once all are found. A missing id stops the
 * lookups at once and is reported by its resource name.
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

public final class FragmentListWithSearchComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a plain View; bind wraps the view with id emptyView, so the empty-state
   * widgets are reached through this object's members.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final ChipGroup filterChips;

  @NonNull
  public final ImageView filterView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final SearchView membersSearch;

  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentListWithSearchComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull ChipGroup filterChips,
      @NonNull ImageView filterView, @NonNull RecyclerView itemList,
      @NonNull SearchView membersSearch, @NonNull ConstraintLayout searchContainer,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.filterChips = filterChips;
    this.filterView = filterView;
    this.itemList = itemList;
    this.membersSearch = membersSearch;
    this.searchContainer = searchContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListWithSearchComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListWithSearchComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when attachToParent is true; the root is added by hand, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_with_search_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListWithSearchComponentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Built right after its view is found and before filterChips is looked up, so an exception
      // from the nested bind takes precedence over any later missing id.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.filterChips;
      ChipGroup filterChips = ViewBindings.findChildViewById(rootView, id);
      if (filterChips == null) {
        break missingId;
      }

      // The ids in this layout mix styles, such as filterChips, filter_view, members_search and
      // swipeRefreshLayout, so each R.id constant must match the layout's exact spelling, while
      // the field names are camelCase either way.
      id = R.id.filter_view;
      ImageView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.members_search;
      SearchView membersSearch = ViewBindings.findChildViewById(rootView, id);
      if (membersSearch == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; rootView must be a ConstraintLayout for this
      // cast, or a ClassCastException is thrown instead of the missing-id error.
      return new FragmentListWithSearchComponentBinding((ConstraintLayout) rootView, binding_emptyView,
          filterChips, filterView, itemList, membersSearch, searchContainer, swipeRefreshLayout);
    }
    // id still holds the constant that failed; if itemList is the first missing view, the message
    // ends in id/itemList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the filter_group_list_view layout: a search field, a list and an empty-state layout under
 * a RelativeLayout root. inflate builds the tree and passes its root to bind, which resolves the
 * three children in a fixed order and throws, naming the first one it cannot find. The empty-state
 * view is wrapped in its own LayoutEmptyBinding during bind.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class FilterGroupListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding for the included empty-state layout rather than the raw view.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SearchView searchGroup;

  private FilterGroupListViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull ListView listView,
      @NonNull SearchView searchGroup) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.listView = listView;
    this.searchGroup = searchGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterGroupListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterGroupListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_group_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterGroupListViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Any exception from LayoutEmptyBinding.bind propagates from here, before the list and
      // search ids are checked.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.searchGroup;
      SearchView searchGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchGroup == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of the layout.
      return new FilterGroupListViewBinding((RelativeLayout) rootView, binding_emptyView, listView,
          searchGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the views of fragment_detail_list_view to typed fields. Both inflate overloads end in
 * bind, which finds each required view by id under the given root and passes them to the private
 * constructor. The two included layouts are bound through LayoutEmptyBinding.bind and
 * LayoutInBuiltSearchBinding.bind, so the views those layouts require are checked as well.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.uisdk.R;

/**
 * Binding for fragment_detail_list_view. emptyView and inBuiltSearchContainer hold the bindings of
 * their included layouts.
 */
public final class FragmentDetailListViewBinding implements ViewBinding {
  /**
   * Private and read through getRoot. bind casts the root to LinearLayout, so a layout with
   * another root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView detailsListView;

  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final LayoutInBuiltSearchBinding inBuiltSearchContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentDetailListViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView detailsListView, @NonNull LayoutEmptyBinding emptyView,
      @NonNull LayoutInBuiltSearchBinding inBuiltSearchContainer,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.detailsListView = detailsListView;
    this.emptyView = emptyView;
    this.inBuiltSearchContainer = inBuiltSearchContainer;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while parent
    // still supplies the root's layout parameters. When attachToParent is true, parent must not be
    // null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_detail_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailListViewBinding bind(@NonNull View rootView) {
    // On a break, id names the first view that was not found.
    int id;
    // The views are checked in a fixed order. The first absent one ends the block, so later views
    // are not looked up and no binding is built.
    missingId: {
      id = R.id.detailsListView;
      RecyclerView detailsListView = ViewBindings.findChildViewById(rootView, id);
      if (detailsListView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // A view missing inside the included layout_empty throws from this nested bind, before
      // refreshLayout is checked.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.inBuiltSearchContainer;
      View inBuiltSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (inBuiltSearchContainer == null) {
        break missingId;
      }
      LayoutInBuiltSearchBinding binding_inBuiltSearchContainer = LayoutInBuiltSearchBinding.bind(inBuiltSearchContainer);

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentDetailListViewBinding((LinearLayout) rootView, detailsListView,
          binding_emptyView, binding_inBuiltSearchContainer, refreshLayout);
    }
    // getResourceName turns the int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

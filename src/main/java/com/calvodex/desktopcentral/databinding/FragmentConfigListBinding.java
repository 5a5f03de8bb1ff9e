/*
 * Binds the fragment_config_list screen: a ConstraintLayout root with a RecyclerView, a switcher
 * layout and its TextView, a SwipeRefreshLayout and an included empty layout. bind looks up each
 * view by ID in turn and wraps the included empty view in its own LayoutEmptyBinding. It
 * constructs the binding only after all five are found; a missing one raises NullPointerException
 * naming its resource. The inflate overloads only create the tree and delegate to bind.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class FragmentConfigListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView configList;

  @NonNull
  public final ConstraintLayout configViewSwitcher;

  @NonNull
  public final TextView configViewSwitcherTextView;

  /**
   * Holds the nested binding of the included empty layout rather than the raw View, so code
   * reaches that layout's children through this object.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;

  /**
   * The ID behind this field is refresh_layout, not refreshLayout; renaming it in the layout
   * requires the matching change in bind.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentConfigListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView configList, @NonNull ConstraintLayout configViewSwitcher,
      @NonNull TextView configViewSwitcherTextView, @NonNull LayoutEmptyBinding emptyView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.configList = configList;
    this.configViewSwitcher = configViewSwitcher;
    this.configViewSwitcherTextView = configViewSwitcherTextView;
    this.emptyView = emptyView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_config_list, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigListBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the throw, with id holding the ID that failed.
    // Example: if configList and configViewSwitcher exist but configViewSwitcherTextView does not,
    // the message names configViewSwitcherTextView.
    missingId: {
      id = R.id.configList;
      RecyclerView configList = ViewBindings.findChildViewById(rootView, id);
      if (configList == null) {
        break missingId;
      }

      id = R.id.configViewSwitcher;
      ConstraintLayout configViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (configViewSwitcher == null) {
        break missingId;
      }

      id = R.id.configViewSwitcherTextView;
      TextView configViewSwitcherTextView = ViewBindings.findChildViewById(rootView, id);
      if (configViewSwitcherTextView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before refresh_layout is looked up, so any exception it throws
      // surfaces ahead of a missing refresh_layout.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Cast of the root to ConstraintLayout; a different root type throws ClassCastException here
      // after all lookups passed.
      return new FragmentConfigListBinding((ConstraintLayout) rootView, configList,
          configViewSwitcher, configViewSwitcherTextView, binding_emptyView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the patch deployments list layout: the list, its swipe
 * refresh, the switcher, the created-by spinner, the filter chips and the nested empty view.
 * inflate inflates the layout and hands its root to the private constructor, which looks up each
 * view by id once.
 */
package com.calvodex.uem.patchcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calvodex.uem.patchcore.R;
import com.calvodex.uem.uisdk.databinding.LayoutEmptyBinding;
import com.google.android.material.chip.ChipGroup;

/**
 * Binding for fragment_config, the patch deployments list.
 */
public final class FragmentConfigBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final RecyclerView configList;
  @NonNull
  public final SwipeRefreshLayout configListSwipeToRefresh;
  @NonNull
  public final ConstraintLayout configSwitcher;
  @NonNull
  public final Spinner createdBySpinner;
  /**
   * The included empty layout, wrapped in its own binding.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;
  @NonNull
  public final ChipGroup filterChips;

  /**
   * Each field is found once here, so callers use the fields and never call findViewById again.
   */
  private FragmentConfigBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.configList = rootView.findViewById(R.id.configList);
    this.configListSwipeToRefresh = rootView.findViewById(R.id.configListSwipeToRefresh);
    this.configSwitcher = rootView.findViewById(R.id.configSwitcher);
    this.createdBySpinner = rootView.findViewById(R.id.createdBySpinner);
    // Binds the included empty layout by the id of its root.
    this.emptyView = LayoutEmptyBinding.bind(rootView.findViewById(R.id.emptyView));
    this.filterChips = rootView.findViewById(R.id.filterChips);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params come from the caller that attaches it.
   * The cast requires the layout's root to be a ConstraintLayout.
   */
  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_config, null, false);
    return new FragmentConfigBinding((ConstraintLayout) root);
  }
}

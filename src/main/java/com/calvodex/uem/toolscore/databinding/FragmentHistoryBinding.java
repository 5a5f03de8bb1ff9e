/*
 * Binds the fragment_history layout, whose RelativeLayout root holds a subheading TextView, a
 * RecyclerView, a SwipeRefreshLayout and an included empty-state layout. bind finds each child in
 * order. It wraps the included view in its own LayoutEmptyBinding before the remaining lookups, so
 * callers reach the empty-state views through that nested binding. Any missing child causes a
 * NullPointerException naming its id, and no partly bound instance is returned.
 */
package com.calvodex.uem.toolscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.toolscore.R;
import com.calvodex.uem.uisdk.databinding.LayoutEmptyBinding;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the view found under the emptyHistory id, not that view
   * itself.
   */
  @NonNull
  public final LayoutEmptyBinding emptyHistory;

  @NonNull
  public final TextView historySubheading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyBinding emptyHistory, @NonNull TextView historySubheading,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyHistory = emptyHistory;
    this.historySubheading = historySubheading;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.emptyHistory;
      // Fetched as a plain View because only the nested binding needs its concrete type.
      View emptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistory == null) {
        break missingId;
      }
      // The nested bind runs right after the null check, so if LayoutEmptyBinding.bind throws, the
      // later ids are never looked up.
      LayoutEmptyBinding binding_emptyHistory = LayoutEmptyBinding.bind(emptyHistory);

      id = R.id.history_subheading;
      TextView historySubheading = ViewBindings.findChildViewById(rootView, id);
      if (historySubheading == null) {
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

      // Example: a layout lacking refreshLayout passes the first three lookups, then breaks out
      // with id set to R.id.refreshLayout, which is the name shown in the error.
      return new FragmentHistoryBinding((RelativeLayout) rootView, binding_emptyHistory,
          historySubheading, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

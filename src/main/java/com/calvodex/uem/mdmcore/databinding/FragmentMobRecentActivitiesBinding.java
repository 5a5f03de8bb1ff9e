/*
 * Binds the fragment_mob_recent_activities layout, whose root is a RelativeLayout, to an
 * empty-state binding and a RecyclerView. inflate builds the tree and hands it to bind. bind
 * checks emptyView, then the list, and throws with the resource name of the first missing id, so
 * an instance always has both fields set.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class FragmentMobRecentActivitiesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested LayoutEmptyBinding built over that child, not the raw view.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final RecyclerView recentActivitiesRecyclerView;

  private FragmentMobRecentActivitiesBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyBinding emptyView,
      @NonNull RecyclerView recentActivitiesRecyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recentActivitiesRecyclerView = recentActivitiesRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobRecentActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null or addView fails; parent is still passed to
   * inflate so the root gets matching layout params.
   */
  @NonNull
  public static FragmentMobRecentActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mob_recent_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobRecentActivitiesBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.recentActivitiesRecyclerView;
      RecyclerView recentActivitiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentActivitiesRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMobRecentActivitiesBinding((RelativeLayout) rootView, binding_emptyView,
          recentActivitiesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

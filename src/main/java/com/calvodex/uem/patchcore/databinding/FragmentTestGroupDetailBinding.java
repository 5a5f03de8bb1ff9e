/*
 * Binds the fragment_test_group_detail layout to typed fields. The inflate overloads build the
 * view tree and pass its root to bind, which finds the list and the included empty-state view by
 * id and wraps the include in its own binding. If a required child is missing, bind throws with
 * that child's resource name.
 */
package com.calvodex.uem.patchcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.patchcore.R;
import com.calvodex.uem.uisdk.databinding.LayoutEmptyBinding;

public final class FragmentTestGroupDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView detailsOverviewList;

  @NonNull
  public final LayoutEmptyBinding emptyView;

  private FragmentTestGroupDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView detailsOverviewList, @NonNull LayoutEmptyBinding emptyView) {
    this.rootView = rootView;
    this.detailsOverviewList = detailsOverviewList;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply; attaching is always done separately
    // below, and only when requested.
    View root = inflater.inflate(R.layout.fragment_test_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestGroupDetailBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it below.
    int id;
    missingId: {
      id = R.id.detailsOverviewList;
      RecyclerView detailsOverviewList = ViewBindings.findChildViewById(rootView, id);
      if (detailsOverviewList == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The include's root gets its own binding, so its children are looked up the same way.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      return new FragmentTestGroupDetailBinding((ConstraintLayout) rootView, detailsOverviewList,
          binding_emptyView);
    }
    // id still holds the last id tried, so the message names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

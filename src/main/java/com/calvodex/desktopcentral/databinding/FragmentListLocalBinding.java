/*
 * Binds the local list layout, rooted at a ConstraintLayout, to a RecyclerView, a
 * SwipeRefreshLayout, a second ConstraintLayout with a TextView, a plain View, and two nested
 * bindings: LayoutEmptyBinding and InstanceInfoContainerBinding. The inflate overloads inflate
 * R.layout.fragment_list_local and pass the root to bind. bind checks seven ids in order, builds
 * each nested binding as soon as its view is found, and calls the private constructor only when
 * nothing is missing.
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

public final class FragmentListLocalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutEmptyBinding emptyView;

  /**
   * Kept as an untyped View with no binding of its own, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View inBuiltSearchContainer;

  /**
   * Built by passing the view under R.id.instanceSwitchContainer to
   * InstanceInfoContainerBinding.bind; its inner views are reached through that object's fields.
   */
  @NonNull
  public final InstanceInfoContainerBinding instanceSwitchContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout switcher;

  @NonNull
  public final TextView switcherTextView;

  private FragmentListLocalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull View inBuiltSearchContainer,
      @NonNull InstanceInfoContainerBinding instanceSwitchContainer, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ConstraintLayout switcher,
      @NonNull TextView switcherTextView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.inBuiltSearchContainer = inBuiltSearchContainer;
    this.instanceSwitchContainer = instanceSwitchContainer;
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.switcher = switcher;
    this.switcherTextView = switcherTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentListLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListLocalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // emptyView is the first id checked, so LayoutEmptyBinding.bind runs before any other view
      // in this layout is looked up, and an exception from it comes before any missing list or
      // switcher is reported.
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.inBuiltSearchContainer;
      // Only its presence is checked; any view class with this id is accepted.
      View inBuiltSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (inBuiltSearchContainer == null) {
        break missingId;
      }

      id = R.id.instanceSwitchContainer;
      View instanceSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (instanceSwitchContainer == null) {
        break missingId;
      }
      // This second nested bind runs after emptyView and inBuiltSearchContainer have passed, and
      // before list, refresh_layout and the switcher views are checked.
      InstanceInfoContainerBinding binding_instanceSwitchContainer = InstanceInfoContainerBinding.bind(instanceSwitchContainer);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // FragmentDevicesListBinding uses the same refresh_layout id. The two do not clash because
      // findChildViewById searches only below the rootView passed in.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.switcher;
      ConstraintLayout switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.switcherTextView;
      TextView switcherTextView = ViewBindings.findChildViewById(rootView, id);
      if (switcherTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and runs only after all seven
      // lookups pass.
      return new FragmentListLocalBinding((ConstraintLayout) rootView, binding_emptyView,
          inBuiltSearchContainer, binding_instanceSwitchContainer, list, refreshLayout, switcher,
          switcherTextView);
    }
    // Example: with switcherTextView absent, the first six checks pass and the message ends in
    // id/switcherTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

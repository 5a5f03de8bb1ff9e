/*
 * Binds the devices list layout, rooted at a ConstraintLayout, to typed fields: a
 * MaterialButtonToggleGroup, two MaterialButtons, a RecyclerView, a second ConstraintLayout with a
 * TextView, a ChipGroup, a SwipeRefreshLayout, and a LayoutEmptyBinding made from the child with
 * id emptyView. The inflate overloads inflate R.layout.fragment_devices_list and hand the root to
 * bind. bind checks the nine ids in field order and builds the object only after all nine are
 * found, so every field is non-null. Otherwise it throws a NullPointerException naming the first
 * missing id.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;
import com.calvodex.desktopcentral.R;

public final class FragmentDevicesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButtonToggleGroup compMobilesViewSwitcher;

  @NonNull
  public final MaterialButton compViewSwitch;

  @NonNull
  public final RecyclerView devicesList;

  /**
   * A ConstraintLayout separate from the root. findChildViewById does not match the root view
   * itself, so this id has to sit on a descendant.
   */
  @NonNull
  public final ConstraintLayout devicesSwitcher;

  @NonNull
  public final TextView devicesSwitcherTextView;

  /**
   * A nested binding, not a View; the child views of the emptyView sub-tree are reached through
   * LayoutEmptyBinding's own fields.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final ChipGroup filterChips;

  @NonNull
  public final MaterialButton mobilesViewSwitch;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentDevicesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButtonToggleGroup compMobilesViewSwitcher,
      @NonNull MaterialButton compViewSwitch, @NonNull RecyclerView devicesList,
      @NonNull ConstraintLayout devicesSwitcher, @NonNull TextView devicesSwitcherTextView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull ChipGroup filterChips,
      @NonNull MaterialButton mobilesViewSwitch, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.compMobilesViewSwitcher = compMobilesViewSwitcher;
    this.compViewSwitch = compViewSwitch;
    this.devicesList = devicesList;
    this.devicesSwitcher = devicesSwitcher;
    this.devicesSwitcherTextView = devicesSwitcherTextView;
    this.emptyView = emptyView;
    this.filterChips = filterChips;
    this.mobilesViewSwitch = mobilesViewSwitch;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws. parent is passed to the
   * inflater only so that it can supply LayoutParams; attachToRoot is false there, so the add
   * happens once, below.
   */
  @NonNull
  public static FragmentDevicesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_devices_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is cast to its declared type where it is assigned. A view that has a matching
   * id but a different class throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static FragmentDevicesListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.compMobilesViewSwitcher;
      MaterialButtonToggleGroup compMobilesViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (compMobilesViewSwitcher == null) {
        break missingId;
      }

      id = R.id.compViewSwitch;
      MaterialButton compViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (compViewSwitch == null) {
        break missingId;
      }

      id = R.id.devicesList;
      RecyclerView devicesList = ViewBindings.findChildViewById(rootView, id);
      if (devicesList == null) {
        break missingId;
      }

      id = R.id.devicesSwitcher;
      ConstraintLayout devicesSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (devicesSwitcher == null) {
        break missingId;
      }

      id = R.id.devicesSwitcherTextView;
      TextView devicesSwitcherTextView = ViewBindings.findChildViewById(rootView, id);
      if (devicesSwitcherTextView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // Fetched as a plain View, so any class with this id passes the check.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // LayoutEmptyBinding.bind runs here, before filterChips, mobilesViewSwitch and
      // refresh_layout are checked, so an exception from it comes before any later missing view is
      // reported.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.filterChips;
      ChipGroup filterChips = ViewBindings.findChildViewById(rootView, id);
      if (filterChips == null) {
        break missingId;
      }

      id = R.id.mobilesViewSwitch;
      MaterialButton mobilesViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mobilesViewSwitch == null) {
        break missingId;
      }

      // This id's name differs from the field name: when the view is missing, the message ends in
      // id/refresh_layout, not refreshLayout.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and runs only once all nine
      // lookups have passed.
      return new FragmentDevicesListBinding((ConstraintLayout) rootView, compMobilesViewSwitcher,
          compViewSwitch, devicesList, devicesSwitcher, devicesSwitcherTextView, binding_emptyView,
          filterChips, mobilesViewSwitch, refreshLayout);
    }
    // Reached only by a break. The id still holds the last id assigned, which is the one not
    // found; getResourceName expands it to its package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

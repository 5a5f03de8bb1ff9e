/*
 * Wraps the device overview layout, rooted at a NestedScrollView, into typed references: a
 * RecyclerView, an ArchProgressView, a LinearLayout and a FragmentDeviceDetailBinding made from
 * the child with id deviceDetails. The inflate overloads inflate R.layout.fragment_device_overview
 * and pass the root to bind. bind checks the four ids in order and throws on the first missing
 * one, so the constructor always receives non-null references.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;
import com.calvodex.uem.uisdk.graph.ArchProgressView;

public final class FragmentDeviceOverviewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView deviceDetailHorizontalList;

  /**
   * Holds a binding object rather than a View: bind passes the view found under R.id.deviceDetails
   * to FragmentDeviceDetailBinding.bind and stores the result here.
   */
  @NonNull
  public final FragmentDeviceDetailBinding deviceDetails;

  @NonNull
  public final ArchProgressView diskUsageSummary;

  @NonNull
  public final LinearLayout dynamicView;

  private FragmentDeviceOverviewBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView deviceDetailHorizontalList,
      @NonNull FragmentDeviceDetailBinding deviceDetails,
      @NonNull ArchProgressView diskUsageSummary, @NonNull LinearLayout dynamicView) {
    this.rootView = rootView;
    this.deviceDetailHorizontalList = deviceDetailHorizontalList;
    this.deviceDetails = deviceDetails;
    this.diskUsageSummary = diskUsageSummary;
    this.dynamicView = dynamicView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. parent still goes to the inflater so the
   * root gets LayoutParams suited to it.
   */
  @NonNull
  public static FragmentDeviceOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.deviceDetailHorizontalList;
      RecyclerView deviceDetailHorizontalList = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailHorizontalList == null) {
        break missingId;
      }

      id = R.id.deviceDetails;
      // Typed as a plain View because only its presence is checked here.
      View deviceDetails = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetails == null) {
        break missingId;
      }
      // Runs before diskUsageSummary and dynamicView are checked, so any exception this call
      // throws surfaces before a missing later view would be reported.
      FragmentDeviceDetailBinding binding_deviceDetails = FragmentDeviceDetailBinding.bind(deviceDetails);

      id = R.id.diskUsageSummary;
      ArchProgressView diskUsageSummary = ViewBindings.findChildViewById(rootView, id);
      if (diskUsageSummary == null) {
        break missingId;
      }

      id = R.id.dynamicView;
      LinearLayout dynamicView = ViewBindings.findChildViewById(rootView, id);
      if (dynamicView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; it is reached only after all
      // four lookups succeed.
      return new FragmentDeviceOverviewBinding((NestedScrollView) rootView,
          deviceDetailHorizontalList, binding_deviceDetails, diskUsageSummary, dynamicView);
    }
    // Example: if dynamicView is absent, the first three lookups pass and the message ends in
    // id/dynamicView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

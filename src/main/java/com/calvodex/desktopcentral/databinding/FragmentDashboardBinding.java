/*
 * Binds fragment_dashboard, whose root is a SwipeRefreshLayout. bind resolves nineteen IDs in
 * declaration order. Six of them are includes, and each is handed to its own binding class's bind
 * as soon as it is found. As a result, the apd, error, OS summary, patch, shimmer patch loader and
 * vulnDB sections are exposed as nested bindings, while the other thirteen fields are Views or
 * LinearLayouts. A missing ID stops the walk and raises NullPointerException naming it, so a
 * partly filled binding is never returned.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Nested binding for the included apd overview layout. bind creates it immediately after
   * locating the include, before any later ID is checked.
   */
  @NonNull
  public final LayoutChildApdOverviewDashboardBinding apdOverViewContainer;

  /**
   * Plain View: bind applies no nested binding or narrower type here, and the same holds for the
   * devices vulnerability, installed devices, inventory scan, scan overview, software and warranty
   * containers. Callers needing their children must search them directly.
   */
  @NonNull
  public final View complianceContainer;

  /**
   * contentContainer, errorLayoutContainer and loaderContainer are the only LinearLayout-typed
   * fields. A view of another type under one of these IDs raises ClassCastException during bind.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View devicesVulnerabilityContainer;

  /**
   * errorContainer is the included empty layout wrapped in LayoutEmptyBinding, whereas
   * errorLayoutContainer is a LinearLayout found directly by its own ID; the two come from
   * separate lookups.
   */
  @NonNull
  public final LayoutEmptyBinding errorContainer;

  @NonNull
  public final LinearLayout errorLayoutContainer;

  @NonNull
  public final View installedDevicesContainer;

  @NonNull
  public final View inventoryScanContainer;

  @NonNull
  public final LinearLayout loaderContainer;

  @NonNull
  public final DashboardChartListBinding osSummaryContainer;

  @NonNull
  public final LayoutChildPatchOverviewDashboardBinding patchOverviewContainer;

  @NonNull
  public final View scanOverviewContainer;

  /**
   * The device, missing-patch and scan shimmer placeholders stay plain Views, unlike the patch
   * overview shimmer, which gets a full nested binding.
   */
  @NonNull
  public final View shimmerDeviceVulnOverviewContainer;

  @NonNull
  public final View shimmerMissingPatchVulnOverviewContainer;

  /**
   * Reuses DashboardPatchOverviewShimmerLoaderBinding. The include's root must therefore be a
   * ShimmerLayout whose nine loader children all exist, or that nested bind throws before the
   * remaining dashboard IDs are checked.
   */
  @NonNull
  public final DashboardPatchOverviewShimmerLoaderBinding shimmerPatchOverviewContainer;

  @NonNull
  public final View shimmerScanOverviewContainer;

  @NonNull
  public final View softwareContainer;

  @NonNull
  public final LayoutChildVulnDbOverviewDashboardBinding vulnDBOverViewContainer;

  @NonNull
  public final View warrantyOverviewContainer;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private FragmentDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LayoutChildApdOverviewDashboardBinding apdOverViewContainer,
      @NonNull View complianceContainer, @NonNull LinearLayout contentContainer,
      @NonNull View devicesVulnerabilityContainer, @NonNull LayoutEmptyBinding errorContainer,
      @NonNull LinearLayout errorLayoutContainer, @NonNull View installedDevicesContainer,
      @NonNull View inventoryScanContainer, @NonNull LinearLayout loaderContainer,
      @NonNull DashboardChartListBinding osSummaryContainer,
      @NonNull LayoutChildPatchOverviewDashboardBinding patchOverviewContainer,
      @NonNull View scanOverviewContainer,
      @NonNull View shimmerDeviceVulnOverviewContainer,
      @NonNull View shimmerMissingPatchVulnOverviewContainer,
      @NonNull DashboardPatchOverviewShimmerLoaderBinding shimmerPatchOverviewContainer,
      @NonNull View shimmerScanOverviewContainer, @NonNull View softwareContainer,
      @NonNull LayoutChildVulnDbOverviewDashboardBinding vulnDBOverViewContainer,
      @NonNull View warrantyOverviewContainer) {
    this.rootView = rootView;
    this.apdOverViewContainer = apdOverViewContainer;
    this.complianceContainer = complianceContainer;
    this.contentContainer = contentContainer;
    this.devicesVulnerabilityContainer = devicesVulnerabilityContainer;
    this.errorContainer = errorContainer;
    this.errorLayoutContainer = errorLayoutContainer;
    this.installedDevicesContainer = installedDevicesContainer;
    this.inventoryScanContainer = inventoryScanContainer;
    this.loaderContainer = loaderContainer;
    this.osSummaryContainer = osSummaryContainer;
    this.patchOverviewContainer = patchOverviewContainer;
    this.scanOverviewContainer = scanOverviewContainer;
    this.shimmerDeviceVulnOverviewContainer = shimmerDeviceVulnOverviewContainer;
    this.shimmerMissingPatchVulnOverviewContainer = shimmerMissingPatchVulnOverviewContainer;
    this.shimmerPatchOverviewContainer = shimmerPatchOverviewContainer;
    this.shimmerScanOverviewContainer = shimmerScanOverviewContainer;
    this.softwareContainer = softwareContainer;
    this.vulnDBOverViewContainer = vulnDBOverViewContainer;
    this.warrantyOverviewContainer = warrantyOverviewContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must add the SwipeRefreshLayout root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens through addView only when requested, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block that every failed lookup breaks out of. Example: if the first fourteen
    // lookups succeed and shimmerPatchOverviewContainer is absent, id is
    // R.id.shimmerPatchOverviewContainer, the message names it, and later IDs such as
    // warrantyOverviewContainer are never searched.
    missingId: {
      id = R.id.apdOverViewContainer;
      View apdOverViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (apdOverViewContainer == null) {
        break missingId;
      }
      // The nested bind runs right here, so any exception from inside the included layout is
      // thrown before complianceContainer or any later ID is looked up.
      LayoutChildApdOverviewDashboardBinding binding_apdOverViewContainer = LayoutChildApdOverviewDashboardBinding.bind(apdOverViewContainer);

      id = R.id.complianceContainer;
      View complianceContainer = ViewBindings.findChildViewById(rootView, id);
      if (complianceContainer == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.devicesVulnerabilityContainer;
      View devicesVulnerabilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (devicesVulnerabilityContainer == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      View errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }
      // Uses the same binding class as the empty views in FragmentConfigListBinding and
      // FragmentDeviceDetailBinding, so any change to the views LayoutEmptyBinding requires
      // affects all three screens.
      LayoutEmptyBinding binding_errorContainer = LayoutEmptyBinding.bind(errorContainer);

      id = R.id.errorLayoutContainer;
      LinearLayout errorLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutContainer == null) {
        break missingId;
      }

      id = R.id.installedDevicesContainer;
      View installedDevicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (installedDevicesContainer == null) {
        break missingId;
      }

      id = R.id.inventoryScanContainer;
      View inventoryScanContainer = ViewBindings.findChildViewById(rootView, id);
      if (inventoryScanContainer == null) {
        break missingId;
      }

      id = R.id.loaderContainer;
      LinearLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.osSummaryContainer;
      View osSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (osSummaryContainer == null) {
        break missingId;
      }
      // The OS summary include is bound as DashboardChartListBinding, so its root and children
      // must satisfy that class's bind as well.
      DashboardChartListBinding binding_osSummaryContainer = DashboardChartListBinding.bind(osSummaryContainer);

      id = R.id.patchOverviewContainer;
      View patchOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (patchOverviewContainer == null) {
        break missingId;
      }
      LayoutChildPatchOverviewDashboardBinding binding_patchOverviewContainer = LayoutChildPatchOverviewDashboardBinding.bind(patchOverviewContainer);

      id = R.id.scanOverviewContainer;
      View scanOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanOverviewContainer == null) {
        break missingId;
      }

      id = R.id.shimmerDeviceVulnOverviewContainer;
      View shimmerDeviceVulnOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDeviceVulnOverviewContainer == null) {
        break missingId;
      }

      id = R.id.shimmerMissingPatchVulnOverviewContainer;
      View shimmerMissingPatchVulnOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerMissingPatchVulnOverviewContainer == null) {
        break missingId;
      }

      id = R.id.shimmerPatchOverviewContainer;
      View shimmerPatchOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPatchOverviewContainer == null) {
        break missingId;
      }
      // The nested bind casts this view to ShimmerLayout and searches it for the nine loader IDs.
      DashboardPatchOverviewShimmerLoaderBinding binding_shimmerPatchOverviewContainer = DashboardPatchOverviewShimmerLoaderBinding.bind(shimmerPatchOverviewContainer);

      id = R.id.shimmerScanOverviewContainer;
      View shimmerScanOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerScanOverviewContainer == null) {
        break missingId;
      }

      id = R.id.softwareContainer;
      View softwareContainer = ViewBindings.findChildViewById(rootView, id);
      if (softwareContainer == null) {
        break missingId;
      }

      id = R.id.vulnDBOverViewContainer;
      View vulnDBOverViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBOverViewContainer == null) {
        break missingId;
      }
      LayoutChildVulnDbOverviewDashboardBinding binding_vulnDBOverViewContainer = LayoutChildVulnDbOverviewDashboardBinding.bind(vulnDBOverViewContainer);

      id = R.id.warrantyOverviewContainer;
      View warrantyOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (warrantyOverviewContainer == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups and six nested binds succeed; the root cast throws
      // ClassCastException unless rootView is a SwipeRefreshLayout.
      return new FragmentDashboardBinding((SwipeRefreshLayout) rootView,
          binding_apdOverViewContainer, complianceContainer, contentContainer,
          devicesVulnerabilityContainer, binding_errorContainer, errorLayoutContainer,
          installedDevicesContainer, inventoryScanContainer, loaderContainer,
          binding_osSummaryContainer, binding_patchOverviewContainer, scanOverviewContainer,
          shimmerDeviceVulnOverviewContainer, shimmerMissingPatchVulnOverviewContainer,
          binding_shimmerPatchOverviewContainer, shimmerScanOverviewContainer, softwareContainer,
          binding_vulnDBOverViewContainer, warrantyOverviewContainer);
    }
    // Converts the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

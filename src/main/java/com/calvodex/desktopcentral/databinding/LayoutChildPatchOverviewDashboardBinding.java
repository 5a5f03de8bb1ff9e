/*
 * Binds the patch overview layout: two image views, a card, a chart container from the imported
 * charting library, two inner ConstraintLayouts, six text views and a divider view, with the root
 * ConstraintLayout also stored as the container field. inflate builds the layout and passes its
 * root to bind. bind checks children in a fixed order, casts the root partway through, throws a
 * NullPointerException naming the first ID it cannot find, and otherwise builds a holder whose
 * references never change.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;
import com.zoho.charts.plot.container.ChartContainer;

public final class LayoutChildPatchOverviewDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as patchOverViewContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once from a lookup in bind that has already been checked
   * for null.
   */
  @NonNull
  public final ImageView installPatchExplore;

  @NonNull
  public final ImageView missingPatchExplore;

  @NonNull
  public final CardView patchOverViewCardView;

  /**
   * The view with this ID must be a ChartContainer or a subclass, or the cast inside the generic
   * lookup throws ClassCastException.
   */
  @NonNull
  public final ChartContainer patchOverViewChart;

  /**
   * Not found by lookup: bind stores the root itself here, so any change to this container is a
   * change to the root.
   */
  @NonNull
  public final ConstraintLayout patchOverViewContainer;

  @NonNull
  public final ConstraintLayout patchOverViewInstalledPatchContainer;

  @NonNull
  public final ConstraintLayout patchOverViewMissingPatchContainer;

  @NonNull
  public final TextView patchOverViewTextView;

  @NonNull
  public final TextView patchOverviewInstallPatchesCount;

  @NonNull
  public final TextView patchOverviewInstallPatchesTitle;

  @NonNull
  public final TextView patchOverviewLastUpdatedTime;

  @NonNull
  public final TextView patchOverviewMissingPatchesCount;

  @NonNull
  public final TextView patchOverviewMissingPatchesTitle;

  /**
   * Typed as plain View, so the element with this ID can be any view class; only its presence is
   * checked.
   */
  @NonNull
  public final View patchOverviewSplitter;

  /**
   * Private, so instances are created only by bind after every lookup has returned a non-null
   * view.
   */
  private LayoutChildPatchOverviewDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView installPatchExplore, @NonNull ImageView missingPatchExplore,
      @NonNull CardView patchOverViewCardView, @NonNull ChartContainer patchOverViewChart,
      @NonNull ConstraintLayout patchOverViewContainer,
      @NonNull ConstraintLayout patchOverViewInstalledPatchContainer,
      @NonNull ConstraintLayout patchOverViewMissingPatchContainer,
      @NonNull TextView patchOverViewTextView,
      @NonNull TextView patchOverviewInstallPatchesCount,
      @NonNull TextView patchOverviewInstallPatchesTitle,
      @NonNull TextView patchOverviewLastUpdatedTime,
      @NonNull TextView patchOverviewMissingPatchesCount,
      @NonNull TextView patchOverviewMissingPatchesTitle, @NonNull View patchOverviewSplitter) {
    this.rootView = rootView;
    this.installPatchExplore = installPatchExplore;
    this.missingPatchExplore = missingPatchExplore;
    this.patchOverViewCardView = patchOverViewCardView;
    this.patchOverViewChart = patchOverViewChart;
    this.patchOverViewContainer = patchOverViewContainer;
    this.patchOverViewInstalledPatchContainer = patchOverViewInstalledPatchContainer;
    this.patchOverViewMissingPatchContainer = patchOverViewMissingPatchContainer;
    this.patchOverViewTextView = patchOverViewTextView;
    this.patchOverviewInstallPatchesCount = patchOverviewInstallPatchesCount;
    this.patchOverviewInstallPatchesTitle = patchOverviewInstallPatchesTitle;
    this.patchOverviewLastUpdatedTime = patchOverviewLastUpdatedTime;
    this.patchOverviewMissingPatchesCount = patchOverviewMissingPatchesCount;
    this.patchOverviewMissingPatchesTitle = patchOverviewMissingPatchesTitle;
    this.patchOverviewSplitter = patchOverviewSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChildPatchOverviewDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChildPatchOverviewDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the return value is the layout root. When attachToParent is
    // true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_child_patch_overview_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so both paths yield the same holder.
    return bind(root);
  }

  @NonNull
  public static LayoutChildPatchOverviewDashboardBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the ID of the first view that was not
    // found.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, never the root itself, and returns null
      // when no view matches.
      id = R.id.installPatchExplore;
      ImageView installPatchExplore = ViewBindings.findChildViewById(rootView, id);
      if (installPatchExplore == null) {
        break missingId;
      }

      id = R.id.missingPatchExplore;
      ImageView missingPatchExplore = ViewBindings.findChildViewById(rootView, id);
      if (missingPatchExplore == null) {
        break missingId;
      }

      id = R.id.patchOverViewCardView;
      CardView patchOverViewCardView = ViewBindings.findChildViewById(rootView, id);
      if (patchOverViewCardView == null) {
        break missingId;
      }

      id = R.id.patchOverViewChart;
      ChartContainer patchOverViewChart = ViewBindings.findChildViewById(rootView, id);
      if (patchOverViewChart == null) {
        break missingId;
      }

      // Unlike the other container lookups, this cast runs in the middle of the sequence. A root
      // that is not a ConstraintLayout throws ClassCastException here, even if later children are
      // missing, while a missing child among the first four is still reported first.
      ConstraintLayout patchOverViewContainer = (ConstraintLayout) rootView;

      // Example: if the first four lookups pass and this ID is absent, id is
      // R.id.patchOverViewInstalledPatchContainer when the break fires, and the exception names
      // that resource.
      id = R.id.patchOverViewInstalledPatchContainer;
      // The declared ConstraintLayout type drives the cast inside the generic lookup, so an
      // element of another class here fails with ClassCastException rather than a null.
      ConstraintLayout patchOverViewInstalledPatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (patchOverViewInstalledPatchContainer == null) {
        break missingId;
      }

      id = R.id.patchOverViewMissingPatchContainer;
      ConstraintLayout patchOverViewMissingPatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (patchOverViewMissingPatchContainer == null) {
        break missingId;
      }

      id = R.id.patchOverViewTextView;
      TextView patchOverViewTextView = ViewBindings.findChildViewById(rootView, id);
      if (patchOverViewTextView == null) {
        break missingId;
      }

      id = R.id.patchOverviewInstallPatchesCount;
      TextView patchOverviewInstallPatchesCount = ViewBindings.findChildViewById(rootView, id);
      if (patchOverviewInstallPatchesCount == null) {
        break missingId;
      }

      id = R.id.patchOverviewInstallPatchesTitle;
      TextView patchOverviewInstallPatchesTitle = ViewBindings.findChildViewById(rootView, id);
      if (patchOverviewInstallPatchesTitle == null) {
        break missingId;
      }

      id = R.id.patchOverviewLastUpdatedTime;
      TextView patchOverviewLastUpdatedTime = ViewBindings.findChildViewById(rootView, id);
      if (patchOverviewLastUpdatedTime == null) {
        break missingId;
      }

      id = R.id.patchOverviewMissingPatchesCount;
      TextView patchOverviewMissingPatchesCount = ViewBindings.findChildViewById(rootView, id);
      if (patchOverviewMissingPatchesCount == null) {
        break missingId;
      }

      id = R.id.patchOverviewMissingPatchesTitle;
      TextView patchOverviewMissingPatchesTitle = ViewBindings.findChildViewById(rootView, id);
      if (patchOverviewMissingPatchesTitle == null) {
        break missingId;
      }

      id = R.id.patchOverviewSplitter;
      // The last lookup; once it succeeds, all thirteen searched children and the root container
      // are known to be present.
      View patchOverviewSplitter = ViewBindings.findChildViewById(rootView, id);
      if (patchOverviewSplitter == null) {
        break missingId;
      }

      // Receives fourteen views besides the root: thirteen from lookups and one from the root
      // cast; the root is cast once more here for its own field.
      return new LayoutChildPatchOverviewDashboardBinding((ConstraintLayout) rootView,
          installPatchExplore, missingPatchExplore, patchOverViewCardView, patchOverViewChart,
          patchOverViewContainer, patchOverViewInstalledPatchContainer,
          patchOverViewMissingPatchContainer, patchOverViewTextView,
          patchOverviewInstallPatchesCount, patchOverviewInstallPatchesTitle,
          patchOverviewLastUpdatedTime, patchOverviewMissingPatchesCount,
          patchOverviewMissingPatchesTitle, patchOverviewSplitter);
    }
    // Reached only through a break; getResourceName gives the ID's full package:type/entry name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

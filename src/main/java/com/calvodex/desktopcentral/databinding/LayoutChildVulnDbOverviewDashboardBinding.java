/*
 * Holds typed references to the views of the layout_child_vuln_db_overview_dashboard layout, so
 * callers need no findViewById calls of their own. Either inflate method builds the view tree from
 * that resource and hands it to bind. bind checks that every required child id is present and only
 * then calls the private constructor with the found views. The binding keeps no state beyond these
 * final fields, set once at construction. A layout lacking any required child, or whose root is
 * not a ConstraintLayout, fails when the binding is made rather than later when a field is used.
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

public final class LayoutChildVulnDbOverviewDashboardBinding implements ViewBinding {
  /**
   * The inflated root; bind stores this same object in patchOverViewContainer too, so both fields
   * point at one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView patchOverViewCardView;

  /**
   * Not looked up by id: bind takes it by casting the root view itself.
   */
  @NonNull
  public final ConstraintLayout patchOverViewContainer;

  @NonNull
  public final ImageView vulnDBImage;

  @NonNull
  public final TextView vulnDBLastSuccessfulUpdate;

  @NonNull
  public final TextView vulnDBLastSuccessfulUpdateTitle;

  @NonNull
  public final TextView vulnDBLastUpdateTextView;

  @NonNull
  public final TextView vulnDBNextScheduledUpdate;

  @NonNull
  public final TextView vulnDBNextScheduledUpdateTitle;

  @NonNull
  public final TextView vulnDBOverViewTextView;

  @NonNull
  public final TextView vulnDBOverviewLastUpdatedTime;

  @NonNull
  public final ImageView vulnDBRefresh;

  /**
   * Private, so instances come only from bind, after each view has been checked to be non-null.
   */
  private LayoutChildVulnDbOverviewDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView patchOverViewCardView, @NonNull ConstraintLayout patchOverViewContainer,
      @NonNull ImageView vulnDBImage, @NonNull TextView vulnDBLastSuccessfulUpdate,
      @NonNull TextView vulnDBLastSuccessfulUpdateTitle, @NonNull TextView vulnDBLastUpdateTextView,
      @NonNull TextView vulnDBNextScheduledUpdate, @NonNull TextView vulnDBNextScheduledUpdateTitle,
      @NonNull TextView vulnDBOverViewTextView, @NonNull TextView vulnDBOverviewLastUpdatedTime,
      @NonNull ImageView vulnDBRefresh) {
    this.rootView = rootView;
    this.patchOverViewCardView = patchOverViewCardView;
    this.patchOverViewContainer = patchOverViewContainer;
    this.vulnDBImage = vulnDBImage;
    this.vulnDBLastSuccessfulUpdate = vulnDBLastSuccessfulUpdate;
    this.vulnDBLastSuccessfulUpdateTitle = vulnDBLastSuccessfulUpdateTitle;
    this.vulnDBLastUpdateTextView = vulnDBLastUpdateTextView;
    this.vulnDBNextScheduledUpdate = vulnDBNextScheduledUpdate;
    this.vulnDBNextScheduledUpdateTitle = vulnDBNextScheduledUpdateTitle;
    this.vulnDBOverViewTextView = vulnDBOverViewTextView;
    this.vulnDBOverviewLastUpdatedTime = vulnDBOverviewLastUpdatedTime;
    this.vulnDBRefresh = vulnDBRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup from which to build layout params, so the root's
   * layout_ attributes are not applied until the view is added somewhere.
   */
  @NonNull
  public static LayoutChildVulnDbOverviewDashboardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can create matching layout params. Attaching
   * is left to addView below, which lets this method always return a binding around the layout's
   * own root rather than around the parent.
   */
  @NonNull
  public static LayoutChildVulnDbOverviewDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_child_vuln_db_overview_dashboard, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChildVulnDbOverviewDashboardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed. That skips the return, so control falls through to the exception below.
    missingId: {
      id = R.id.patchOverViewCardView;
      CardView patchOverViewCardView = ViewBindings.findChildViewById(rootView, id);
      if (patchOverViewCardView == null) {
        break missingId;
      }

      // The root doubles as this container. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout patchOverViewContainer = (ConstraintLayout) rootView;

      id = R.id.vulnDBImage;
      ImageView vulnDBImage = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBImage == null) {
        break missingId;
      }

      id = R.id.vulnDBLastSuccessfulUpdate;
      TextView vulnDBLastSuccessfulUpdate = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBLastSuccessfulUpdate == null) {
        break missingId;
      }

      id = R.id.vulnDBLastSuccessfulUpdateTitle;
      TextView vulnDBLastSuccessfulUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBLastSuccessfulUpdateTitle == null) {
        break missingId;
      }

      id = R.id.vulnDBLastUpdateTextView;
      TextView vulnDBLastUpdateTextView = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBLastUpdateTextView == null) {
        break missingId;
      }

      id = R.id.vulnDBNextScheduledUpdate;
      TextView vulnDBNextScheduledUpdate = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBNextScheduledUpdate == null) {
        break missingId;
      }

      id = R.id.vulnDBNextScheduledUpdateTitle;
      TextView vulnDBNextScheduledUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBNextScheduledUpdateTitle == null) {
        break missingId;
      }

      id = R.id.vulnDBOverViewTextView;
      TextView vulnDBOverViewTextView = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBOverViewTextView == null) {
        break missingId;
      }

      id = R.id.vulnDBOverviewLastUpdatedTime;
      TextView vulnDBOverviewLastUpdatedTime = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBOverviewLastUpdatedTime == null) {
        break missingId;
      }

      id = R.id.vulnDBRefresh;
      ImageView vulnDBRefresh = ViewBindings.findChildViewById(rootView, id);
      if (vulnDBRefresh == null) {
        break missingId;
      }

      // Reached only when all ten id lookups succeeded; the root is cast again for the rootView
      // field.
      return new LayoutChildVulnDbOverviewDashboardBinding((ConstraintLayout) rootView,
          patchOverViewCardView, patchOverViewContainer, vulnDBImage, vulnDBLastSuccessfulUpdate,
          vulnDBLastSuccessfulUpdateTitle, vulnDBLastUpdateTextView, vulnDBNextScheduledUpdate,
          vulnDBNextScheduledUpdateTitle, vulnDBOverViewTextView, vulnDBOverviewLastUpdatedTime,
          vulnDBRefresh);
    }
    // getResourceName gives the full name in package:id/entry form. For example, if vulnDBImage
    // and vulnDBRefresh are both absent, id last held R.id.vulnDBImage, so the message ends in
    // id/vulnDBImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

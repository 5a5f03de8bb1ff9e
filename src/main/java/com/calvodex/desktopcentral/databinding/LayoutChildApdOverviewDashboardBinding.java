/*
 * Binds the overview card layout: eight text views and a CardView found by ID, plus the root
 * ConstraintLayout, which is stored both as the root and as the container field. inflate builds
 * the layout and calls bind. bind checks the children in field order, jumps to a
 * NullPointerException naming the first missing ID, and otherwise builds a holder whose references
 * are fixed at construction.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class LayoutChildApdOverviewDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it refers to the same object as patchOverViewContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView apdCountTextView;

  @NonNull
  public final TextView apdLastExecText;

  @NonNull
  public final TextView apdLastExecTitle;

  @NonNull
  public final TextView apdNextExecText;

  @NonNull
  public final TextView apdNextExecTitle;

  @NonNull
  public final TextView apdOverViewTextView;

  @NonNull
  public final TextView apdOverviewLastUpdatedTime;

  @NonNull
  public final TextView apdTasksScheduled;

  /**
   * The element with this ID must be a CardView or a subclass, or the cast inside the generic
   * lookup throws ClassCastException.
   */
  @NonNull
  public final CardView patchOverViewCardView;

  /**
   * Not looked up: bind fills it by casting the root, so it is always the root view itself.
   */
  @NonNull
  public final ConstraintLayout patchOverViewContainer;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned a non-null
   * view.
   */
  private LayoutChildApdOverviewDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView apdCountTextView, @NonNull TextView apdLastExecText,
      @NonNull TextView apdLastExecTitle, @NonNull TextView apdNextExecText,
      @NonNull TextView apdNextExecTitle, @NonNull TextView apdOverViewTextView,
      @NonNull TextView apdOverviewLastUpdatedTime, @NonNull TextView apdTasksScheduled,
      @NonNull CardView patchOverViewCardView,
      @NonNull ConstraintLayout patchOverViewContainer) {
    this.rootView = rootView;
    this.apdCountTextView = apdCountTextView;
    this.apdLastExecText = apdLastExecText;
    this.apdLastExecTitle = apdLastExecTitle;
    this.apdNextExecText = apdNextExecText;
    this.apdNextExecTitle = apdNextExecTitle;
    this.apdOverViewTextView = apdOverViewTextView;
    this.apdOverviewLastUpdatedTime = apdOverviewLastUpdatedTime;
    this.apdTasksScheduled = apdTasksScheduled;
    this.patchOverViewCardView = patchOverViewCardView;
    this.patchOverViewContainer = patchOverViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChildApdOverviewDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChildApdOverviewDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the call returns the layout root; attaching, when requested,
    // is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_child_apd_overview_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChildApdOverviewDashboardBinding bind(@NonNull View rootView) {
    // Always assigned before the break that can follow it, so it names the failed lookup when
    // control leaves the labeled block.
    int id;
    missingId: {
      // Nine lookups run in field order. Example: if only apdNextExecTitle is missing, the first
      // four succeed, id becomes R.id.apdNextExecTitle, the fifth check breaks, and the remaining
      // lookups are skipped.
      id = R.id.apdCountTextView;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // view has this ID.
      TextView apdCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (apdCountTextView == null) {
        break missingId;
      }

      id = R.id.apdLastExecText;
      TextView apdLastExecText = ViewBindings.findChildViewById(rootView, id);
      if (apdLastExecText == null) {
        break missingId;
      }

      id = R.id.apdLastExecTitle;
      TextView apdLastExecTitle = ViewBindings.findChildViewById(rootView, id);
      if (apdLastExecTitle == null) {
        break missingId;
      }

      id = R.id.apdNextExecText;
      TextView apdNextExecText = ViewBindings.findChildViewById(rootView, id);
      if (apdNextExecText == null) {
        break missingId;
      }

      id = R.id.apdNextExecTitle;
      TextView apdNextExecTitle = ViewBindings.findChildViewById(rootView, id);
      if (apdNextExecTitle == null) {
        break missingId;
      }

      id = R.id.apdOverViewTextView;
      TextView apdOverViewTextView = ViewBindings.findChildViewById(rootView, id);
      if (apdOverViewTextView == null) {
        break missingId;
      }

      id = R.id.apdOverviewLastUpdatedTime;
      TextView apdOverviewLastUpdatedTime = ViewBindings.findChildViewById(rootView, id);
      if (apdOverviewLastUpdatedTime == null) {
        break missingId;
      }

      id = R.id.apdTasksScheduled;
      TextView apdTasksScheduled = ViewBindings.findChildViewById(rootView, id);
      if (apdTasksScheduled == null) {
        break missingId;
      }

      id = R.id.patchOverViewCardView;
      CardView patchOverViewCardView = ViewBindings.findChildViewById(rootView, id);
      if (patchOverViewCardView == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a missing child is reported first; a root that
      // is not a ConstraintLayout then throws ClassCastException instead of the missing-ID
      // exception.
      ConstraintLayout patchOverViewContainer = (ConstraintLayout) rootView;

      // rootView is passed once as the root and once, through the local above, as the container,
      // so both fields refer to the same view.
      return new LayoutChildApdOverviewDashboardBinding((ConstraintLayout) rootView, apdCountTextView,
          apdLastExecText, apdLastExecTitle, apdNextExecText, apdNextExecTitle, apdOverViewTextView,
          apdOverviewLastUpdatedTime, apdTasksScheduled, patchOverViewCardView,
          patchOverViewContainer);
    }
    // The numeric ID is turned into its full package:type/entry name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

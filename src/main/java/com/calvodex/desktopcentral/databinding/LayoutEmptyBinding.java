/*
 * Binds the children of the layout_empty layout to typed fields: a Button, an ImageView, two
 * TextViews, a ProgressBar and two ConstraintLayouts under a RelativeLayout root. inflate builds
 * the tree and passes it to bind, which verifies each required id in a fixed order and only then
 * constructs the binding. All fields are final and set once.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class LayoutEmptyBinding implements ViewBinding {
  /**
   * Same object as rlEmptyLayout; bind fills both from the root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionTitle;

  @NonNull
  public final ConstraintLayout clEmptyLayout;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final TextView progressText;

  /**
   * Not looked up by id; it is the root cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlEmptyLayout;

  @NonNull
  public final TextView txtTopic;

  private LayoutEmptyBinding(@NonNull RelativeLayout rootView, @NonNull Button actionTitle,
      @NonNull ConstraintLayout clEmptyLayout, @NonNull ImageView imgEmpty,
      @NonNull ProgressBar progressCircular, @NonNull ConstraintLayout progressLayout,
      @NonNull TextView progressText, @NonNull RelativeLayout rlEmptyLayout,
      @NonNull TextView txtTopic) {
    this.rootView = rootView;
    this.actionTitle = actionTitle;
    this.clEmptyLayout = clEmptyLayout;
    this.imgEmpty = imgEmpty;
    this.progressCircular = progressCircular;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.rlEmptyLayout = rlEmptyLayout;
    this.txtTopic = txtTopic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater. When attachToParent is true it must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out here with id set to that view's id, and the throw after the block
    // reports it.
    missingId: {
      id = R.id.actionTitle;
      Button actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.clEmptyLayout;
      ConstraintLayout clEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyLayout == null) {
        break missingId;
      }

      id = R.id.imgEmpty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      // The layout ids progress_circular and progress_text use underscores, while their fields are
      // named progressCircular and progressText.
      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The cast comes after six lookups, so a layout missing one of those ids reports that id
      // even if its root is not a RelativeLayout. Otherwise a wrong root type throws
      // ClassCastException here.
      RelativeLayout rlEmptyLayout = (RelativeLayout) rootView;

      id = R.id.txtTopic;
      TextView txtTopic = ViewBindings.findChildViewById(rootView, id);
      if (txtTopic == null) {
        break missingId;
      }

      return new LayoutEmptyBinding((RelativeLayout) rootView, actionTitle, clEmptyLayout, imgEmpty,
          progressCircular, progressLayout, progressText, rlEmptyLayout, txtTopic);
    }
    // For example, a layout lacking only txtTopic produces a message ending in id/txtTopic, the
    // name getResourceName returns for the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

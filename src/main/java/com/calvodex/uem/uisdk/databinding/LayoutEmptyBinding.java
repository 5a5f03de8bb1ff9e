/*
 * Connects the views of layout_empty, whose root is a RelativeLayout, to typed fields: an action
 * button, the empty-state picture and topic text, and a progress spinner with its text. Both
 * inflate overloads end in bind, which finds every child by id in a fixed order and builds the
 * binding. The root is stored twice, as rootView and as emptyLayout. Bindings that include this
 * layout, such as FragmentDetailListViewBinding, call bind on the included root.
 */
package com.calvodex.uem.uisdk.databinding;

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

import com.calvodex.uem.uisdk.R;

/**
 * Holds the views of layout_empty: the empty-state picture and text, and the progress spinner. The
 * root is exposed as emptyLayout.
 */
public final class LayoutEmptyBinding implements ViewBinding {
  /**
   * Same object as emptyLayout; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionTitle;

  @NonNull
  public final ConstraintLayout clEmptyLayout;

  /**
   * A public handle on the root, so callers of an including binding can reach it as
   * emptyView.emptyLayout without calling getRoot.
   */
  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView txtTopic;

  private LayoutEmptyBinding(@NonNull RelativeLayout rootView, @NonNull Button actionTitle,
      @NonNull ConstraintLayout clEmptyLayout, @NonNull RelativeLayout emptyLayout,
      @NonNull ImageView imgEmpty, @NonNull ProgressBar progressCircular,
      @NonNull ConstraintLayout progressLayout, @NonNull TextView progressText,
      @NonNull TextView txtTopic) {
    this.rootView = rootView;
    this.actionTitle = actionTitle;
    this.clEmptyLayout = clEmptyLayout;
    this.emptyLayout = emptyLayout;
    this.imgEmpty = imgEmpty;
    this.progressCircular = progressCircular;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.txtTopic = txtTopic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent, the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent; parent, if given,
    // still shapes its layout parameters. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // On a break, id names the first view that was not found.
    int id;
    // Lookups follow declaration order and the first absent view ends the block. For example, a
    // missing actionTitle is reported even if txtTopic is missing too.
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

      // The root itself; it needs no lookup.
      RelativeLayout emptyLayout = (RelativeLayout) rootView;

      id = R.id.imgEmpty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      // This id and progress_text use underscores; their fields are the camel-case forms
      // progressCircular and progressText.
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

      id = R.id.txtTopic;
      TextView txtTopic = ViewBindings.findChildViewById(rootView, id);
      if (txtTopic == null) {
        break missingId;
      }

      // rootView is passed both as the root and as emptyLayout, so both fields hold the same view.
      return new LayoutEmptyBinding((RelativeLayout) rootView, actionTitle, clEmptyLayout,
          emptyLayout, imgEmpty, progressCircular, progressLayout, progressText, txtTopic);
    }
    // The failing id becomes its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the item_clear_app_data layout so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or hands an already-inflated root straight to bind. bind
 * looks up each required child by ID in a fixed order and stops at the first one that is absent,
 * throwing with that ID's resource name. Otherwise it builds the immutable holder, whose root is a
 * ConstraintLayout that is also exposed as clItemView.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class ItemClearAppDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appName;

  /**
   * Same object as the root view, taken by cast in bind rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout clItemView;

  @NonNull
  public final View listDividerView;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final ImageView platformIcon;

  @NonNull
  public final View platformIconBg;

  @NonNull
  public final ImageView selectionIcon;

  private ItemClearAppDataBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appName,
      @NonNull ConstraintLayout clItemView, @NonNull View listDividerView,
      @NonNull TextView packageName, @NonNull ImageView platformIcon,
      @NonNull View platformIconBg, @NonNull ImageView selectionIcon) {
    this.rootView = rootView;
    this.appName = appName;
    this.clItemView = clItemView;
    this.listDividerView = listDividerView;
    this.packageName = packageName;
    this.platformIcon = platformIcon;
    this.platformIconBg = platformIconBg;
    this.selectionIcon = selectionIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClearAppDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes have no parent to resolve against when it
    // is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClearAppDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than the parent, and bind receives the right view; parent, when given, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_clear_app_data, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClearAppDataBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every break leaves the block with id still holding the ID whose lookup just
    // failed, which the lines after the block turn into the error message.
    missingId: {
      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException instead
      // of the missing-ID error.
      ConstraintLayout clItemView = (ConstraintLayout) rootView;

      id = R.id.list_divider_view;
      View listDividerView = ViewBindings.findChildViewById(rootView, id);
      if (listDividerView == null) {
        break missingId;
      }

      id = R.id.packageName;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.platformIcon;
      ImageView platformIcon = ViewBindings.findChildViewById(rootView, id);
      if (platformIcon == null) {
        break missingId;
      }

      id = R.id.platformIconBg;
      View platformIconBg = ViewBindings.findChildViewById(rootView, id);
      if (platformIconBg == null) {
        break missingId;
      }

      id = R.id.selectionIcon;
      ImageView selectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionIcon == null) {
        break missingId;
      }

      return new ItemClearAppDataBinding((ConstraintLayout) rootView, appName, clItemView,
          listDividerView, packageName, platformIcon, platformIconBg, selectionIcon);
    }
    // Reached only by a break; for example, if packageName is absent, appName and
    // list_divider_view were found, id holds R.id.packageName, and its full resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the associate_viewholder layout: icons, two text views and a
 * divider under a ConstraintLayout root. bind treats the root itself as clItemView and looks up
 * the six other views by id in declaration order. It throws with the resource name of the first
 * view it cannot find. inflate builds the view tree and then calls bind.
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

public final class AssociateViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final ConstraintLayout clItemView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final View leftIconBg;

  @NonNull
  public final View listDividerView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final ImageView selectionIcon;

  private AssociateViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemView, @NonNull ImageView leftIcon, @NonNull View leftIconBg,
      @NonNull View listDividerView, @NonNull TextView primaryText,
      @NonNull TextView secondaryText, @NonNull ImageView selectionIcon) {
    this.rootView = rootView;
    this.clItemView = clItemView;
    this.leftIcon = leftIcon;
    this.leftIconBg = leftIconBg;
    this.listDividerView = listDividerView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.selectionIcon = selectionIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssociateViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssociateViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the row. When attachToParent is true
    // the row is added below, so a null parent there throws.
    View root = inflater.inflate(R.layout.associate_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssociateViewholderBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // For example, a row lacking secondary_text breaks out after the four earlier lookups succeed,
    // and the exception names R.id.secondary_text.
    missingId: {
      // The root needs no search. The cast fails with ClassCastException if the layout root is
      // some other type, before any id is checked.
      ConstraintLayout clItemView = (ConstraintLayout) rootView;

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.left_icon_bg;
      View leftIconBg = ViewBindings.findChildViewById(rootView, id);
      if (leftIconBg == null) {
        break missingId;
      }

      id = R.id.list_divider_view;
      View listDividerView = ViewBindings.findChildViewById(rootView, id);
      if (listDividerView == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.selectionIcon;
      ImageView selectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionIcon == null) {
        break missingId;
      }

      return new AssociateViewholderBinding((ConstraintLayout) rootView, clItemView, leftIcon,
          leftIconBg, listDividerView, primaryText, secondaryText, selectionIcon);
    }
    // getResourceName turns the numeric id into its full resource name so that the exception names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

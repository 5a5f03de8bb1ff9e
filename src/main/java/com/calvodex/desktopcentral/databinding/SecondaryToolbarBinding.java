/*
 * Gives typed access to the views of the secondary_toolbar layout: a divider, a ConstraintLayout
 * Barrier, two ImageViews and two TextViews under a ConstraintLayout root. inflate creates the
 * tree from the resource and forwards it to bind. bind checks every required id in a fixed order
 * and only then calls the private constructor. A missing child surfaces as a NullPointerException
 * naming its id, so a layout edit that drops or renames one fails as soon as the binding is made.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class SecondaryToolbarBinding implements ViewBinding {
  /**
   * Same object as clSecondaryToolBar.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSecondaryToolBar;

  /**
   * Typed as plain View, so any view class may carry the divider id.
   */
  @NonNull
  public final View divider;

  /**
   * A Barrier is a ConstraintLayout helper that positions itself against other views. It is still
   * a View with an id, so it is checked like the rest.
   */
  @NonNull
  public final Barrier secondaryActionBarrier;

  @NonNull
  public final ImageView secondaryMenuBtn;

  @NonNull
  public final TextView secondarySaveBtn;

  @NonNull
  public final ImageView tabletToolbarDropdownArrow;

  @NonNull
  public final TextView tabletToolbarTitle;

  private SecondaryToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSecondaryToolBar, @NonNull View divider,
      @NonNull Barrier secondaryActionBarrier, @NonNull ImageView secondaryMenuBtn,
      @NonNull TextView secondarySaveBtn, @NonNull ImageView tabletToolbarDropdownArrow,
      @NonNull TextView tabletToolbarTitle) {
    this.rootView = rootView;
    this.clSecondaryToolBar = clSecondaryToolBar;
    this.divider = divider;
    this.secondaryActionBarrier = secondaryActionBarrier;
    this.secondaryMenuBtn = secondaryMenuBtn;
    this.secondarySaveBtn = secondarySaveBtn;
    this.tabletToolbarDropdownArrow = tabletToolbarDropdownArrow;
    this.tabletToolbarTitle = tabletToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation. It must be non-null when
   * attachToParent is true, since the root is then added to it by hand.
   */
  @NonNull
  public static SecondaryToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.secondary_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondaryToolbarBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // clSecondaryToolBar is the root itself, so this cast is the first step. A root that is not a
    // ConstraintLayout throws ClassCastException before any id is checked.
    missingId: {
      ConstraintLayout clSecondaryToolBar = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.secondaryActionBarrier;
      Barrier secondaryActionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionBarrier == null) {
        break missingId;
      }

      id = R.id.secondaryMenuBtn;
      ImageView secondaryMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondaryMenuBtn == null) {
        break missingId;
      }

      id = R.id.secondarySaveBtn;
      TextView secondarySaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondarySaveBtn == null) {
        break missingId;
      }

      id = R.id.tabletToolbarDropdownArrow;
      ImageView tabletToolbarDropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (tabletToolbarDropdownArrow == null) {
        break missingId;
      }

      id = R.id.tabletToolbarTitle;
      TextView tabletToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabletToolbarTitle == null) {
        break missingId;
      }

      // Reached only if all six ids were found.
      return new SecondaryToolbarBinding((ConstraintLayout) rootView, clSecondaryToolBar, divider,
          secondaryActionBarrier, secondaryMenuBtn, secondarySaveBtn, tabletToolbarDropdownArrow,
          tabletToolbarTitle);
    }
    // For example, a layout without secondarySaveBtn but with the three earlier ids reports
    // id/secondarySaveBtn. Any later missing ids go unmentioned, since the first failure ends the
    // search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

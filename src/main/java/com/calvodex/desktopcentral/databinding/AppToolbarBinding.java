/*
 * Binds the app_toolbar layout, rooted at an AppBarLayout, to typed fields for its eight child
 * views. Every child is required: bind looks them up in a fixed order and throws naming the first
 * one absent, so no field is null on success. ActivityRootBinding calls bind on its mainToolbar
 * view, so a missing child here also makes binding of the whole root layout fail.
 */
package com.calvodex.desktopcentral.databinding;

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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.calvodex.desktopcentral.R;
import com.calvodex.uem.uisdk.components.search.xml.UnifiedSearch;

public final class AppToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView, exposed as a public field while rootView is reached through getRoot.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView clearSelection;

  @NonNull
  public final TextView demo;

  @NonNull
  public final UnifiedSearch searchComponent;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final ImageView toolbarDropdownArrow;

  @NonNull
  public final TextView toolbarSubTitle;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, passing the root view as both rootView and appbar.
   */
  private AppToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView clearSelection, @NonNull TextView demo,
      @NonNull UnifiedSearch searchComponent, @NonNull MaterialToolbar toolbar,
      @NonNull ConstraintLayout toolbarContainer, @NonNull ImageView toolbarDropdownArrow,
      @NonNull TextView toolbarSubTitle, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clearSelection = clearSelection;
    this.demo = demo;
    this.searchComponent = searchComponent;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.toolbarDropdownArrow = toolbarDropdownArrow;
    this.toolbarSubTitle = toolbarSubTitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout root; addView then attaches it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      AppBarLayout appbar = (AppBarLayout) rootView;

      // Lookups run in this order and id is set before each, so if clearSelection and toolbar were
      // both absent the message would name clearSelection.
      id = R.id.clearSelection;
      ImageView clearSelection = ViewBindings.findChildViewById(rootView, id);
      if (clearSelection == null) {
        break missingId;
      }

      id = R.id.demo;
      TextView demo = ViewBindings.findChildViewById(rootView, id);
      if (demo == null) {
        break missingId;
      }

      id = R.id.searchComponent;
      // findChildViewById returns through a generic type, so a view with this id but of another
      // class fails at this assignment with ClassCastException.
      UnifiedSearch searchComponent = ViewBindings.findChildViewById(rootView, id);
      if (searchComponent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbarDropdownArrow;
      ImageView toolbarDropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDropdownArrow == null) {
        break missingId;
      }

      id = R.id.toolbarSubTitle;
      TextView toolbarSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubTitle == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // All eight checks have passed at this point, so every @NonNull field is set.
      return new AppToolbarBinding((AppBarLayout) rootView, appbar, clearSelection, demo,
          searchComponent, toolbar, toolbarContainer, toolbarDropdownArrow, toolbarSubTitle,
          toolbarTitle);
    }
    // Reached only by a break; id still holds the last id tried, which is the one that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

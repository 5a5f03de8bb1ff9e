/*
 * Binds the activity_root layout to typed fields, finding each child view by id once. inflate
 * builds the view tree and hands it to bind, which checks the required children in order and
 * throws naming the first one missing. Children marked @Nullable are stored as null when the
 * layout variant lacks them. The mainToolbar and secondaryToolBar children are wrapped in their
 * own binding classes, whose bind calls apply the same checks to their subtrees.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class ActivityRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppToolbarBinding mainToolbar;

  @NonNull
  public final FragmentContainerView navHostFragmentActivityMain;

  @Nullable
  public final FragmentContainerView navHostFragmentActivityMainTablet;

  @Nullable
  public final View navSeparator;

  @NonNull
  public final View navView;

  @Nullable
  public final SecondaryToolbarBinding secondaryToolBar;

  @Nullable
  public final View tabSeparator;

  @Nullable
  public final View tabSeparatorView;

  @Nullable
  public final View toolbarBottomView;

  /**
   * Only bind calls this, passing the root ConstraintLayout as both rootView and container.
   */
  private ActivityRootBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppToolbarBinding mainToolbar,
      @NonNull FragmentContainerView navHostFragmentActivityMain,
      @Nullable FragmentContainerView navHostFragmentActivityMainTablet,
      @Nullable View navSeparator, @NonNull View navView,
      @Nullable SecondaryToolbarBinding secondaryToolBar, @Nullable View tabSeparator,
      @Nullable View tabSeparatorView, @Nullable View toolbarBottomView) {
    this.rootView = rootView;
    this.container = container;
    this.mainToolbar = mainToolbar;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.navHostFragmentActivityMainTablet = navHostFragmentActivityMainTablet;
    this.navSeparator = navSeparator;
    this.navView = navView;
    this.secondaryToolBar = secondaryToolBar;
    this.tabSeparator = tabSeparator;
    this.tabSeparatorView = tabSeparatorView;
    this.toolbarBottomView = toolbarBottomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the root is returned rather than the parent; when
    // attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout, or this cast throws ClassCastException before any id
    // check.
    ConstraintLayout rootView2 = (ConstraintLayout) rootView;
    int id;
    // Each step sets id before its lookup, so a break out of this block leaves id naming the
    // missing view for the error below.
    missingId: {
      id = R.id.mainToolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      // Throws from AppToolbarBinding.bind if the toolbar's own required children are missing,
      // before the later ids here are checked.
      AppToolbarBinding binding_mainToolbar = AppToolbarBinding.bind(mainToolbar);

      id = R.id.nav_host_fragment_activity_main;
      FragmentContainerView navHostFragmentActivityMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityMain == null) {
        break missingId;
      }

      // Optional views below may be absent in some layout variants
      id = R.id.nav_host_fragment_activity_main_tablet;
      FragmentContainerView navHostFragmentActivityMainTablet = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navSeparator;
      View navSeparator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nav_view;
      // Third and last required view; mainToolbar and the main nav host are the other two.
      View navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.secondaryToolBar;
      View secondaryToolBar = ViewBindings.findChildViewById(rootView, id);
      SecondaryToolbarBinding binding_secondaryToolBar;
      // The secondary toolbar is optional, so its binding stays null rather than failing when the
      // view is absent.
      if (secondaryToolBar != null) {
        binding_secondaryToolBar = SecondaryToolbarBinding.bind(secondaryToolBar);
      } else {
        binding_secondaryToolBar = null;
      }

      id = R.id.tabSeparator;
      View tabSeparator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabSeparatorView;
      View tabSeparatorView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbarBottomView;
      View toolbarBottomView = ViewBindings.findChildViewById(rootView, id);

      return new ActivityRootBinding(rootView2, rootView2, binding_mainToolbar,
          navHostFragmentActivityMain, navHostFragmentActivityMainTablet, navSeparator, navView,
          binding_secondaryToolBar, tabSeparator, tabSeparatorView, toolbarBottomView);
    }
    // getResourceName gives the full package:type/name form, so a missing nav_view yields a
    // message ending in id/nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

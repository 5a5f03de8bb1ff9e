/*
 * Holds typed references to the views of the dashboard_patch_overview_shimmer_loader layout, whose
 * root must be a ShimmerLayout. Both inflate overloads build the view tree from that layout and
 * pass its root to bind. bind looks up nine child IDs in a fixed order, then either returns a
 * binding holding all of them or throws on the first ID it cannot find. Callers read the final
 * public fields directly and use getRoot to place the whole loader.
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

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class DashboardPatchOverviewShimmerLoaderBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reached through getRoot, whose return type is narrowed from View to
   * ShimmerLayout.
   */
  @NonNull
  private final ShimmerLayout rootView;

  @NonNull
  public final CardView cardContainer;

  /**
   * chartLoader, titleLoader1, titleLoader2, value1 and value2 are plain View references, because
   * bind asks for no narrower type, so only View methods are available on them without a cast.
   */
  @NonNull
  public final View chartLoader;

  @NonNull
  public final ConstraintLayout container1;

  @NonNull
  public final ConstraintLayout container2;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleLoader1;

  @NonNull
  public final View titleLoader2;

  @NonNull
  public final View value1;

  @NonNull
  public final View value2;

  private DashboardPatchOverviewShimmerLoaderBinding(@NonNull ShimmerLayout rootView,
      @NonNull CardView cardContainer, @NonNull View chartLoader,
      @NonNull ConstraintLayout container1, @NonNull ConstraintLayout container2,
      @NonNull TextView title, @NonNull View titleLoader1, @NonNull View titleLoader2,
      @NonNull View value1, @NonNull View value2) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.chartLoader = chartLoader;
    this.container1 = container1;
    this.container2 = container2;
    this.title = title;
    this.titleLoader1 = titleLoader1;
    this.titleLoader2 = titleLoader2;
    this.value1 = value1;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public ShimmerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardPatchOverviewShimmerLoaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardPatchOverviewShimmerLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is handled by the addView below. When
    // parent is non-null, the root still receives layout params generated from it.
    View root = inflater.inflate(R.layout.dashboard_patch_overview_shimmer_loader, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardPatchOverviewShimmerLoaderBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup below breaks out on its first null, leaving id set to the ID
    // that failed. Example: if cardContainer is found but chartLoader is not, id equals
    // R.id.chartLoader when control reaches the throw, and the seven later IDs are never searched.
    missingId: {
      id = R.id.cardContainer;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.chartLoader;
      View chartLoader = ViewBindings.findChildViewById(rootView, id);
      if (chartLoader == null) {
        break missingId;
      }

      id = R.id.container1;
      ConstraintLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      ConstraintLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLoader1;
      View titleLoader1 = ViewBindings.findChildViewById(rootView, id);
      if (titleLoader1 == null) {
        break missingId;
      }

      id = R.id.titleLoader2;
      View titleLoader2 = ViewBindings.findChildViewById(rootView, id);
      if (titleLoader2 == null) {
        break missingId;
      }

      id = R.id.value1;
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.value2;
      View value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
      // rootView itself is not a ShimmerLayout.
      return new DashboardPatchOverviewShimmerLoaderBinding((ShimmerLayout) rootView, cardContainer,
          chartLoader, container1, container2, title, titleLoader1, titleLoader2, value1, value2);
    }
    // getResourceName turns the failing numeric ID into its package:type/entry name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the mob_recent_activities_cell layout, a RelativeLayout root holding two connector-line
 * views, a colour image, a nested RelativeLayout status indicator and three text views. The
 * inflate overloads inflate the layout and delegate to bind, or callers bind an existing root.
 * bind resolves all seven children by ID in a fixed order and never treats the root as one of
 * them. The first absent ID ends binding with a NullPointerException naming it, so a returned
 * holder is always complete.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class MobRecentActivitiesCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View lineBeedBottom;

  @NonNull
  public final View lineBeedTop;

  @NonNull
  public final ImageView recentActionBeedColorIV;

  /**
   * A nested RelativeLayout child found by ID, distinct from the root even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout recentActionStatusColorIndicatorView;

  @NonNull
  public final TextView recentActionStatusTV;

  @NonNull
  public final TextView recentActionTV;

  @NonNull
  public final TextView recentActionTimeTV;

  private MobRecentActivitiesCellBinding(@NonNull RelativeLayout rootView,
      @NonNull View lineBeedBottom, @NonNull View lineBeedTop,
      @NonNull ImageView recentActionBeedColorIV,
      @NonNull RelativeLayout recentActionStatusColorIndicatorView,
      @NonNull TextView recentActionStatusTV, @NonNull TextView recentActionTV,
      @NonNull TextView recentActionTimeTV) {
    this.rootView = rootView;
    this.lineBeedBottom = lineBeedBottom;
    this.lineBeedTop = lineBeedTop;
    this.recentActionBeedColorIV = recentActionBeedColorIV;
    this.recentActionStatusColorIndicatorView = recentActionStatusColorIndicatorView;
    this.recentActionStatusTV = recentActionStatusTV;
    this.recentActionTV = recentActionTV;
    this.recentActionTimeTV = recentActionTimeTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobRecentActivitiesCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the cell root gets no layout params from a list or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobRecentActivitiesCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the cell root passed to bind, not the parent;
    // the parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.mob_recent_activities_cell, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; the parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobRecentActivitiesCellBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: each break leaves id holding the ID of the view that
    // was not found.
    missingId: {
      // Lookups run in this fixed order, so with several views missing the earliest one here is
      // the one reported.
      id = R.id.lineBeedBottom;
      View lineBeedBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBeedBottom == null) {
        break missingId;
      }

      id = R.id.lineBeedTop;
      View lineBeedTop = ViewBindings.findChildViewById(rootView, id);
      if (lineBeedTop == null) {
        break missingId;
      }

      id = R.id.recentActionBeedColorIV;
      ImageView recentActionBeedColorIV = ViewBindings.findChildViewById(rootView, id);
      if (recentActionBeedColorIV == null) {
        break missingId;
      }

      id = R.id.recentActionStatusColorIndicatorView;
      // The result is assigned to RelativeLayout, so a view with this ID of another class throws
      // ClassCastException instead of reaching the missing-ID path.
      RelativeLayout recentActionStatusColorIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (recentActionStatusColorIndicatorView == null) {
        break missingId;
      }

      id = R.id.recentActionStatusTV;
      TextView recentActionStatusTV = ViewBindings.findChildViewById(rootView, id);
      if (recentActionStatusTV == null) {
        break missingId;
      }

      id = R.id.recentActionTV;
      TextView recentActionTV = ViewBindings.findChildViewById(rootView, id);
      if (recentActionTV == null) {
        break missingId;
      }

      id = R.id.recentActionTimeTV;
      TextView recentActionTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (recentActionTimeTV == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a RelativeLayout fails when the holder
      // is built, after every lookup has succeeded.
      return new MobRecentActivitiesCellBinding((RelativeLayout) rootView, lineBeedBottom,
          lineBeedTop, recentActionBeedColorIV, recentActionStatusColorIndicatorView,
          recentActionStatusTV, recentActionTV, recentActionTimeTV);
    }
    // For example, if recentActionTV is missing, the five lookups before it succeeded, id holds
    // R.id.recentActionTV, and its full resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

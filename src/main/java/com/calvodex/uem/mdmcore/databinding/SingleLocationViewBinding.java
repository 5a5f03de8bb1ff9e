/*
 * Binds R.layout.single_location_view, a ConstraintLayout root holding a clock image, three text
 * views and a divider, to typed fields. The inflate methods inflate the layout and call bind. bind
 * takes the root itself as bottomLocation and finds every other field below the root by id. The
 * constructor therefore receives the root twice, once as rootView and once as bottomLocation, and
 * any view not found aborts with a NullPointerException naming its id.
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

import com.google.android.material.internal.BaselineLayout;
import com.calvodex.uem.mdmcore.R;

public final class SingleLocationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as the value getRoot returns.
   */
  @NonNull
  public final ConstraintLayout bottomLocation;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final BaselineLayout divider;

  @NonNull
  public final ImageView imgClock;

  @NonNull
  public final TextView txtDateTopic;

  @NonNull
  public final TextView txtLocationAddress;

  @NonNull
  public final TextView txtLocationTime;

  private SingleLocationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLocation, @NonNull ConstraintLayout constraint,
      @NonNull BaselineLayout divider, @NonNull ImageView imgClock, @NonNull TextView txtDateTopic,
      @NonNull TextView txtLocationAddress, @NonNull TextView txtLocationTime) {
    this.rootView = rootView;
    this.bottomLocation = bottomLocation;
    this.constraint = constraint;
    this.divider = divider;
    this.imgClock = imgClock;
    this.txtDateTopic = txtDateTopic;
    this.txtLocationAddress = txtLocationAddress;
    this.txtLocationTime = txtLocationTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleLocationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the returned view is the layout's root and not the parent.
    View root = inflater.inflate(R.layout.single_location_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleLocationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is made for bottomLocation, so it can never trigger the missing-view exception.
      // The cast fails with a ClassCastException if the root is another type.
      ConstraintLayout bottomLocation = (ConstraintLayout) rootView;

      // From here each child lookup runs in order, and the first one that returns null leaves its
      // id for the message below. For instance, a missing divider is reported as divider even if
      // later views are also missing.
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.divider;
      BaselineLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgClock;
      ImageView imgClock = ViewBindings.findChildViewById(rootView, id);
      if (imgClock == null) {
        break missingId;
      }

      id = R.id.txtDateTopic;
      TextView txtDateTopic = ViewBindings.findChildViewById(rootView, id);
      if (txtDateTopic == null) {
        break missingId;
      }

      id = R.id.txtLocationAddress;
      TextView txtLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtLocationAddress == null) {
        break missingId;
      }

      id = R.id.txtLocationTime;
      TextView txtLocationTime = ViewBindings.findChildViewById(rootView, id);
      if (txtLocationTime == null) {
        break missingId;
      }

      // The root is cast again for rootView, so both references point at the same view.
      return new SingleLocationViewBinding((ConstraintLayout) rootView, bottomLocation, constraint,
          divider, imgClock, txtDateTopic, txtLocationAddress, txtLocationTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

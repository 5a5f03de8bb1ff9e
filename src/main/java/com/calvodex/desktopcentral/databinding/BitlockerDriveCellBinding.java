/*
 * Binds the bitlocker_drive_cell layout, a ConstraintLayout row holding a drive-name label and a
 * radio button. Both children are required and are looked up by id once in bind.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class BitlockerDriveCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView driveName;

  @NonNull
  public final RadioButton radioDrive;

  /**
   * Only bind calls this, after both child views have been found.
   */
  private BitlockerDriveCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView driveName,
      @NonNull RadioButton radioDrive) {
    this.rootView = rootView;
    this.driveName = driveName;
    this.radioDrive = radioDrive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BitlockerDriveCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BitlockerDriveCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bitlocker_drive_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BitlockerDriveCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.driveName;
      // If driveName is absent, radioDrive is never checked and the error names driveName.
      TextView driveName = ViewBindings.findChildViewById(rootView, id);
      if (driveName == null) {
        break missingId;
      }

      id = R.id.radioDrive;
      RadioButton radioDrive = ViewBindings.findChildViewById(rootView, id);
      if (radioDrive == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a missing child is reported before a root of the
      // wrong type would throw ClassCastException.
      return new BitlockerDriveCellBinding((ConstraintLayout) rootView, driveName, radioDrive);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

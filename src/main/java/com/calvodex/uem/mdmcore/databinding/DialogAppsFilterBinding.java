/*
 * Binds R.layout.dialog_apps_filter: inflate loads it with a LinearLayout root, and bind looks up
 * two AutoCompleteTextView and TextInputLayout pairs in turn. bind throws with the resource name
 * of the first absent id, or else returns a binding whose fields never change.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.mdmcore.R;

public final class DialogAppsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView appTypeDropdown;

  @NonNull
  public final TextInputLayout appTypeLayout;

  @NonNull
  public final AutoCompleteTextView licenseTypeDropdown;

  @NonNull
  public final TextInputLayout licenseTypeLayout;

  /**
   * Private, so bind is the only way in; the four references are stored as given, and bind never
   * passes null.
   */
  private DialogAppsFilterBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView appTypeDropdown, @NonNull TextInputLayout appTypeLayout,
      @NonNull AutoCompleteTextView licenseTypeDropdown,
      @NonNull TextInputLayout licenseTypeLayout) {
    this.rootView = rootView;
    this.appTypeDropdown = appTypeDropdown;
    this.appTypeLayout = appTypeLayout;
    this.licenseTypeDropdown = licenseTypeDropdown;
    this.licenseTypeLayout = licenseTypeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the root itself rather than the parent; the parent,
    // when given, only supplies layout params, and addView below needs it non-null.
    View root = inflater.inflate(R.layout.dialog_apps_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppsFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    missingId: {
      // appTypeDropdown is checked before appTypeLayout; if both appTypeDropdown and
      // licenseTypeLayout are absent, the message names appTypeDropdown.
      id = R.id.appTypeDropdown;
      AutoCompleteTextView appTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (appTypeDropdown == null) {
        break missingId;
      }

      id = R.id.appTypeLayout;
      TextInputLayout appTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (appTypeLayout == null) {
        break missingId;
      }

      id = R.id.licenseTypeDropdown;
      AutoCompleteTextView licenseTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (licenseTypeDropdown == null) {
        break missingId;
      }

      id = R.id.licenseTypeLayout;
      TextInputLayout licenseTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (licenseTypeLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // have passed.
      return new DialogAppsFilterBinding((LinearLayout) rootView, appTypeDropdown, appTypeLayout,
          licenseTypeDropdown, licenseTypeLayout);
    }
    // id still holds the id that failed, and getResourceName gives its full package:id/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

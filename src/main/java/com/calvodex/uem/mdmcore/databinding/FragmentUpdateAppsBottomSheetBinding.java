/*
 * Binds the fragment_update_apps_bottom_sheet layout, rooted in a NestedScrollView, to typed
 * fields for its checkboxes, dropdowns, labels, progress bar and buttons. inflate creates the view
 * tree and passes it to bind. bind finds each child in a fixed order and builds the object through
 * the private constructor only when all are present. No nested bindings are involved, so every
 * field is a plain view from this layout, and a missing child stops bind with an exception naming
 * its resource id.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.mdmcore.R;

public final class FragmentUpdateAppsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View bottomSheetController;

  @NonNull
  public final MaterialCheckBox checkboxAppCatalog;

  @NonNull
  public final MaterialCheckBox checkboxDoNotUninstall;

  @NonNull
  public final MaterialCheckBox checkboxEmail;

  @NonNull
  public final ImageButton closeButton;

  /**
   * This TextInputLayout and the AutoCompleteTextView in distributionTypeSpinner have separate ids
   * and separate lookups, and bind fails if either one is absent.
   */
  @NonNull
  public final TextInputLayout distributionTypeDropdown;

  @NonNull
  public final TextView distributionTypeLabel;

  @NonNull
  public final AutoCompleteTextView distributionTypeSpinner;

  /**
   * Same pairing as the distribution type fields: this TextInputLayout and
   * networkPreferenceSpinner are looked up separately.
   */
  @NonNull
  public final TextInputLayout networkPreferenceDropdown;

  @NonNull
  public final TextView networkPreferenceLabel;

  @NonNull
  public final AutoCompleteTextView networkPreferenceSpinner;

  @NonNull
  public final LinearLayout notifyCheckboxContainer;

  @NonNull
  public final TextView notifyThroughLabel;

  /**
   * Required like every other view, because bind makes no field optional, so the layout must
   * always contain a view with this id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton updateButton;

  /**
   * Private so that only bind can create a binding, which guarantees every field was found before
   * it is set.
   */
  private FragmentUpdateAppsBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull View bottomSheetController, @NonNull MaterialCheckBox checkboxAppCatalog,
      @NonNull MaterialCheckBox checkboxDoNotUninstall, @NonNull MaterialCheckBox checkboxEmail,
      @NonNull ImageButton closeButton, @NonNull TextInputLayout distributionTypeDropdown,
      @NonNull TextView distributionTypeLabel,
      @NonNull AutoCompleteTextView distributionTypeSpinner,
      @NonNull TextInputLayout networkPreferenceDropdown,
      @NonNull TextView networkPreferenceLabel,
      @NonNull AutoCompleteTextView networkPreferenceSpinner,
      @NonNull LinearLayout notifyCheckboxContainer, @NonNull TextView notifyThroughLabel,
      @NonNull ProgressBar progressBar, @NonNull TextView titleText,
      @NonNull MaterialButton updateButton) {
    this.rootView = rootView;
    this.bottomSheetController = bottomSheetController;
    this.checkboxAppCatalog = checkboxAppCatalog;
    this.checkboxDoNotUninstall = checkboxDoNotUninstall;
    this.checkboxEmail = checkboxEmail;
    this.closeButton = closeButton;
    this.distributionTypeDropdown = distributionTypeDropdown;
    this.distributionTypeLabel = distributionTypeLabel;
    this.distributionTypeSpinner = distributionTypeSpinner;
    this.networkPreferenceDropdown = networkPreferenceDropdown;
    this.networkPreferenceLabel = networkPreferenceLabel;
    this.networkPreferenceSpinner = networkPreferenceSpinner;
    this.notifyCheckboxContainer = notifyCheckboxContainer;
    this.notifyThroughLabel = notifyThroughLabel;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.updateButton = updateButton;
  }

  /**
   * Returns the NestedScrollView cast at bind time; unlike FragmentMobDeviceDetailsBinding, no
   * separate field holds it.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentUpdateAppsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateAppsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is done by addView only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_update_apps_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a failure there can leave the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Checks the ids in the order the fields are declared and reports only the first absent one; for
   * example, with closeButton and updateButton both missing, the message names closeButton.
   */
  @NonNull
  public static FragmentUpdateAppsBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.bottomSheetController;
      // findChildViewById returns null instead of throwing when no descendant has the id, which
      // each null check below relies on.
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.checkboxAppCatalog;
      MaterialCheckBox checkboxAppCatalog = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAppCatalog == null) {
        break missingId;
      }

      id = R.id.checkboxDoNotUninstall;
      MaterialCheckBox checkboxDoNotUninstall = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDoNotUninstall == null) {
        break missingId;
      }

      id = R.id.checkboxEmail;
      MaterialCheckBox checkboxEmail = ViewBindings.findChildViewById(rootView, id);
      if (checkboxEmail == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.distributionTypeDropdown;
      TextInputLayout distributionTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (distributionTypeDropdown == null) {
        break missingId;
      }

      id = R.id.distributionTypeLabel;
      TextView distributionTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (distributionTypeLabel == null) {
        break missingId;
      }

      id = R.id.distributionTypeSpinner;
      AutoCompleteTextView distributionTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (distributionTypeSpinner == null) {
        break missingId;
      }

      id = R.id.networkPreferenceDropdown;
      TextInputLayout networkPreferenceDropdown = ViewBindings.findChildViewById(rootView, id);
      if (networkPreferenceDropdown == null) {
        break missingId;
      }

      id = R.id.networkPreferenceLabel;
      TextView networkPreferenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (networkPreferenceLabel == null) {
        break missingId;
      }

      id = R.id.networkPreferenceSpinner;
      AutoCompleteTextView networkPreferenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (networkPreferenceSpinner == null) {
        break missingId;
      }

      id = R.id.notifyCheckboxContainer;
      LinearLayout notifyCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (notifyCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.notifyThroughLabel;
      TextView notifyThroughLabel = ViewBindings.findChildViewById(rootView, id);
      if (notifyThroughLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.updateButton;
      MaterialButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; a root that is not a NestedScrollView throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentUpdateAppsBottomSheetBinding((NestedScrollView) rootView,
          bottomSheetController, checkboxAppCatalog, checkboxDoNotUninstall, checkboxEmail,
          closeButton, distributionTypeDropdown, distributionTypeLabel, distributionTypeSpinner,
          networkPreferenceDropdown, networkPreferenceLabel, networkPreferenceSpinner,
          notifyCheckboxContainer, notifyThroughLabel, progressBar, titleText, updateButton);
    }
    // id still holds the value set just before the failed lookup and is turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

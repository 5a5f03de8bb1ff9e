/*
 * Holds typed references to the device filter screen's views: the root ScrollView, two Buttons, a
 * title TextView, eight AutoCompleteTextView fields and eight TextInputLayout fields. Callers get
 * an instance from either inflate overload, which inflates R.layout.fragment_device_filter and
 * passes the root to bind, or by calling bind on a view that is already inflated. bind looks up
 * all nineteen child views by id in a fixed order and reaches the private constructor only after
 * every lookup succeeds, so each public field is non-null for the object's whole life. The first
 * lookup that fails ends binding with a NullPointerException that names that view's resource.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.desktopcentral.R;

/**
 * Implements ViewBinding so that getRoot exposes the inflated tree. The only state is the final
 * view references, which the constructor sets once and nothing reassigns.
 */
public final class FragmentDeviceFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same View object that was passed to bind,
   * cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button apply;

  @NonNull
  public final AutoCompleteTextView branchOfficeAutoComplete;

  @NonNull
  public final Button clearAll;

  @NonNull
  public final AutoCompleteTextView configStatusAutoComplete;

  @NonNull
  public final AutoCompleteTextView customGroupAutoComplete;

  /**
   * Unlike the other seven AutoCompleteTextView fields, this one has no AutoComplete suffix; bind
   * fills it from R.id.deviceLiveStatus.
   */
  @NonNull
  public final AutoCompleteTextView deviceLiveStatus;

  @NonNull
  public final AutoCompleteTextView domainAutoComplete;

  @NonNull
  public final AutoCompleteTextView licenseAutoComplete;

  @NonNull
  public final AutoCompleteTextView osCompatibilityAutoComplete;

  @NonNull
  public final AutoCompleteTextView scanStatusAutoComplete;

  @NonNull
  public final TextInputLayout selectBranchOffice;

  @NonNull
  public final TextInputLayout selectConfigStatus;

  @NonNull
  public final TextInputLayout selectCustomGroup;

  @NonNull
  public final TextInputLayout selectDeviceLiveStatus;

  @NonNull
  public final TextInputLayout selectDomain;

  @NonNull
  public final TextInputLayout selectLicenseName;

  @NonNull
  public final TextInputLayout selectOSCompatibilityStatus;

  @NonNull
  public final TextInputLayout selectScanStatus;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after checking
   * every argument for null.
   */
  private FragmentDeviceFilterBinding(@NonNull ScrollView rootView, @NonNull Button apply,
      @NonNull AutoCompleteTextView branchOfficeAutoComplete, @NonNull Button clearAll,
      @NonNull AutoCompleteTextView configStatusAutoComplete,
      @NonNull AutoCompleteTextView customGroupAutoComplete,
      @NonNull AutoCompleteTextView deviceLiveStatus,
      @NonNull AutoCompleteTextView domainAutoComplete,
      @NonNull AutoCompleteTextView licenseAutoComplete,
      @NonNull AutoCompleteTextView osCompatibilityAutoComplete,
      @NonNull AutoCompleteTextView scanStatusAutoComplete,
      @NonNull TextInputLayout selectBranchOffice, @NonNull TextInputLayout selectConfigStatus,
      @NonNull TextInputLayout selectCustomGroup, @NonNull TextInputLayout selectDeviceLiveStatus,
      @NonNull TextInputLayout selectDomain, @NonNull TextInputLayout selectLicenseName,
      @NonNull TextInputLayout selectOSCompatibilityStatus,
      @NonNull TextInputLayout selectScanStatus, @NonNull TextView title) {
    this.rootView = rootView;
    this.apply = apply;
    this.branchOfficeAutoComplete = branchOfficeAutoComplete;
    this.clearAll = clearAll;
    this.configStatusAutoComplete = configStatusAutoComplete;
    this.customGroupAutoComplete = customGroupAutoComplete;
    this.deviceLiveStatus = deviceLiveStatus;
    this.domainAutoComplete = domainAutoComplete;
    this.licenseAutoComplete = licenseAutoComplete;
    this.osCompatibilityAutoComplete = osCompatibilityAutoComplete;
    this.scanStatusAutoComplete = scanStatusAutoComplete;
    this.selectBranchOffice = selectBranchOffice;
    this.selectConfigStatus = selectConfigStatus;
    this.selectCustomGroup = selectCustomGroup;
    this.selectDeviceLiveStatus = selectDeviceLiveStatus;
    this.selectDomain = selectDomain;
    this.selectLicenseName = selectLicenseName;
    this.selectOSCompatibilityStatus = selectOSCompatibilityStatus;
    this.selectScanStatus = selectScanStatus;
    this.title = title;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use ScrollView methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; with no parent, LayoutInflater does not turn
   * the root's layout_ attributes into LayoutParams, so those come from whichever container the
   * caller later adds the view to.
   */
  @NonNull
  public static FragmentDeviceFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater with attachToRoot false, so LayoutInflater builds
   * LayoutParams that suit parent while this method does the adding itself. When attachToParent is
   * true, parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentDeviceFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_filter, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws, the inflated view stays in
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView, not rootView itself. The generic return of
   * findChildViewById is cast to the declared local type at each assignment, so a view with the
   * right id but a different class throws ClassCastException at that line instead of breaking out.
   */
  @NonNull
  public static FragmentDeviceFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the order in which the fields are declared. If several views are missing,
      // only the first in this order is reported; for example, with both apply and title absent,
      // the message names apply.
      id = R.id.apply;
      Button apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.branchOfficeAutoComplete;
      AutoCompleteTextView branchOfficeAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (branchOfficeAutoComplete == null) {
        break missingId;
      }

      id = R.id.clearAll;
      Button clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.configStatusAutoComplete;
      AutoCompleteTextView configStatusAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (configStatusAutoComplete == null) {
        break missingId;
      }

      id = R.id.customGroupAutoComplete;
      AutoCompleteTextView customGroupAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (customGroupAutoComplete == null) {
        break missingId;
      }

      id = R.id.deviceLiveStatus;
      AutoCompleteTextView deviceLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceLiveStatus == null) {
        break missingId;
      }

      id = R.id.domainAutoComplete;
      AutoCompleteTextView domainAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (domainAutoComplete == null) {
        break missingId;
      }

      id = R.id.licenseAutoComplete;
      AutoCompleteTextView licenseAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (licenseAutoComplete == null) {
        break missingId;
      }

      id = R.id.osCompatibilityAutoComplete;
      AutoCompleteTextView osCompatibilityAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (osCompatibilityAutoComplete == null) {
        break missingId;
      }

      id = R.id.scanStatusAutoComplete;
      AutoCompleteTextView scanStatusAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (scanStatusAutoComplete == null) {
        break missingId;
      }

      id = R.id.selectBranchOffice;
      TextInputLayout selectBranchOffice = ViewBindings.findChildViewById(rootView, id);
      if (selectBranchOffice == null) {
        break missingId;
      }

      id = R.id.selectConfigStatus;
      TextInputLayout selectConfigStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectConfigStatus == null) {
        break missingId;
      }

      id = R.id.selectCustomGroup;
      TextInputLayout selectCustomGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectCustomGroup == null) {
        break missingId;
      }

      id = R.id.selectDeviceLiveStatus;
      TextInputLayout selectDeviceLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectDeviceLiveStatus == null) {
        break missingId;
      }

      id = R.id.selectDomain;
      TextInputLayout selectDomain = ViewBindings.findChildViewById(rootView, id);
      if (selectDomain == null) {
        break missingId;
      }

      id = R.id.selectLicenseName;
      TextInputLayout selectLicenseName = ViewBindings.findChildViewById(rootView, id);
      if (selectLicenseName == null) {
        break missingId;
      }

      id = R.id.selectOSCompatibilityStatus;
      TextInputLayout selectOSCompatibilityStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectOSCompatibilityStatus == null) {
        break missingId;
      }

      id = R.id.selectScanStatus;
      TextInputLayout selectScanStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectScanStatus == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView. It runs only after all nineteen
      // lookups succeed, so a wrong root type shows up as a ClassCastException rather than the
      // missing-view message.
      return new FragmentDeviceFilterBinding((ScrollView) rootView, apply, branchOfficeAutoComplete,
          clearAll, configStatusAutoComplete, customGroupAutoComplete, deviceLiveStatus,
          domainAutoComplete, licenseAutoComplete, osCompatibilityAutoComplete,
          scanStatusAutoComplete, selectBranchOffice, selectConfigStatus, selectCustomGroup,
          selectDeviceLiveStatus, selectDomain, selectLicenseName, selectOSCompatibilityStatus,
          selectScanStatus, title);
    }
    // Reached only by a break out of the labeled block. getResourceName turns the numeric id into
    // its full name in the form package:id/entry, so a missing apply button is reported as ending
    // in id/apply.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, which keeps the @NonNull promise on its return
    // value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

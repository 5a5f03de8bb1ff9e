/*
 * Gives typed access to the views of the software filter layout, so callers reach them without
 * repeated lookups. Both inflate overloads build the layout and hand its root to bind. bind looks
 * up each required child by ID in a fixed order, stops at the first one it cannot find and throws,
 * and otherwise passes all of them to the private constructor. The resulting object never changes:
 * every reference is final and set once at construction, and the root is reached only through
 * getRoot.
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

public final class FragmentSoftwareFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the supplied root to ScrollView, so a
   * layout whose top element is another class fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public view field here, it is assigned once by the constructor from a lookup in
   * bind that has already been checked for null.
   */
  @NonNull
  public final AutoCompleteTextView accessType;

  @NonNull
  public final Button apply;

  @NonNull
  public final Button clearAll;

  @NonNull
  public final AutoCompleteTextView compStatus;

  @NonNull
  public final AutoCompleteTextView osCompatibilityAutoComplete;

  @NonNull
  public final TextInputLayout selectAccessType;

  @NonNull
  public final TextInputLayout selectCompStatus;

  @NonNull
  public final TextInputLayout selectOSCompatibilityStatus;

  @NonNull
  public final TextInputLayout selectSoftwareType;

  @NonNull
  public final AutoCompleteTextView softwareType;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which calls it only after every argument was found.
   */
  private FragmentSoftwareFilterBinding(@NonNull ScrollView rootView,
      @NonNull AutoCompleteTextView accessType, @NonNull Button apply, @NonNull Button clearAll,
      @NonNull AutoCompleteTextView compStatus,
      @NonNull AutoCompleteTextView osCompatibilityAutoComplete,
      @NonNull TextInputLayout selectAccessType, @NonNull TextInputLayout selectCompStatus,
      @NonNull TextInputLayout selectOSCompatibilityStatus,
      @NonNull TextInputLayout selectSoftwareType,
      @NonNull AutoCompleteTextView softwareType, @NonNull TextView title) {
    this.rootView = rootView;
    this.accessType = accessType;
    this.apply = apply;
    this.clearAll = clearAll;
    this.compStatus = compStatus;
    this.osCompatibilityAutoComplete = osCompatibilityAutoComplete;
    this.selectAccessType = selectAccessType;
    this.selectCompStatus = selectCompStatus;
    this.selectOSCompatibilityStatus = selectOSCompatibilityStatus;
    this.selectSoftwareType = selectSoftwareType;
    this.softwareType = softwareType;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoftwareFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoftwareFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the returned view is the layout root itself;
    // a non-null parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.fragment_software_filter, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, on the same root view in both cases.
    return bind(root);
  }

  @NonNull
  public static FragmentSoftwareFilterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it; the
    // success path returns inside, so the code after the block runs only after a break.
    missingId: {
      id = R.id.accessType;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches. Its generic result is cast to the declared local type, so a view of
      // the wrong class raises ClassCastException rather than yielding null.
      AutoCompleteTextView accessType = ViewBindings.findChildViewById(rootView, id);
      if (accessType == null) {
        break missingId;
      }

      id = R.id.apply;
      Button apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      // Example: if accessType and apply exist but clearAll does not, id is left as R.id.clearAll,
      // the break below fires, and the later lookups never run.
      id = R.id.clearAll;
      Button clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.compStatus;
      AutoCompleteTextView compStatus = ViewBindings.findChildViewById(rootView, id);
      if (compStatus == null) {
        break missingId;
      }

      id = R.id.osCompatibilityAutoComplete;
      AutoCompleteTextView osCompatibilityAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (osCompatibilityAutoComplete == null) {
        break missingId;
      }

      id = R.id.selectAccessType;
      TextInputLayout selectAccessType = ViewBindings.findChildViewById(rootView, id);
      if (selectAccessType == null) {
        break missingId;
      }

      id = R.id.selectCompStatus;
      TextInputLayout selectCompStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectCompStatus == null) {
        break missingId;
      }

      id = R.id.selectOSCompatibilityStatus;
      TextInputLayout selectOSCompatibilityStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectOSCompatibilityStatus == null) {
        break missingId;
      }

      id = R.id.selectSoftwareType;
      TextInputLayout selectSoftwareType = ViewBindings.findChildViewById(rootView, id);
      if (selectSoftwareType == null) {
        break missingId;
      }

      id = R.id.softwareType;
      AutoCompleteTextView softwareType = ViewBindings.findChildViewById(rootView, id);
      if (softwareType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast is the last check.
      return new FragmentSoftwareFilterBinding((ScrollView) rootView, accessType, apply, clearAll,
          compStatus, osCompatibilityAutoComplete, selectAccessType, selectCompStatus,
          selectOSCompatibilityStatus, selectSoftwareType, softwareType, title);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // for instance ending in id/clearAll in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

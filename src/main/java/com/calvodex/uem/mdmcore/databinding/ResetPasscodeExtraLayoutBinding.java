/*
 * Binds R.layout.reset_passcode_extra_layout to typed fields: a passcode TextInputLayout, its
 * TextInputEditText and a MaterialCheckBox named sendPasscodeCheckBox. inflate builds the tree and
 * passes the root to bind. bind finds the three children by id under the root and constructs the
 * binding only if all of them are present.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.mdmcore.R;

public final class ResetPasscodeExtraLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout passcode;

  @NonNull
  public final TextInputEditText passcodeInput;

  @NonNull
  public final MaterialCheckBox sendPasscodeCheckBox;

  private ResetPasscodeExtraLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout passcode, @NonNull TextInputEditText passcodeInput,
      @NonNull MaterialCheckBox sendPasscodeCheckBox) {
    this.rootView = rootView;
    this.passcode = passcode;
    this.passcodeInput = passcodeInput;
    this.sendPasscodeCheckBox = sendPasscodeCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasscodeExtraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasscodeExtraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reset_passcode_extra_layout, parent, false);
    // With attachToParent true, a null parent causes a NullPointerException at addView. With
    // false, the parent may be null and only shapes the root's layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasscodeExtraLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for any missing view: each of the three lookups can
    // break out, leaving its own id in id.
    missingId: {
      id = R.id.passcode;
      TextInputLayout passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.passcodeInput;
      TextInputEditText passcodeInput = ViewBindings.findChildViewById(rootView, id);
      if (passcodeInput == null) {
        break missingId;
      }

      id = R.id.sendPasscodeCheckBox;
      MaterialCheckBox sendPasscodeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sendPasscodeCheckBox == null) {
        break missingId;
      }

      return new ResetPasscodeExtraLayoutBinding((ConstraintLayout) rootView, passcode,
          passcodeInput, sendPasscodeCheckBox);
    }
    // getResourceName turns the int id into a readable name for the message, for example
    // package:id/sendPasscodeCheckBox when the check box is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

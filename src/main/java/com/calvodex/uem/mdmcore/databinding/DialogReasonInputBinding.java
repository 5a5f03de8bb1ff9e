/*
 * Binds the dialog_reason_input layout, giving typed access to its text input layout and the edit
 * text inside it. inflate builds the view tree and hands the root to bind, which looks up both
 * children by id and throws if either is missing. bind can also be called on a root inflated
 * elsewhere.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.mdmcore.R;

public final class DialogReasonInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText reasonInput;

  @NonNull
  public final TextInputLayout reasonLayout;

  private DialogReasonInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText reasonInput, @NonNull TextInputLayout reasonLayout) {
    this.rootView = rootView;
    this.reasonInput = reasonInput;
    this.reasonLayout = reasonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReasonInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is inflated without parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReasonInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_reason_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReasonInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // reasonInput is looked up before reasonLayout, so when both are missing the error names
      // reasonInput.
      id = R.id.reasonInput;
      TextInputEditText reasonInput = ViewBindings.findChildViewById(rootView, id);
      if (reasonInput == null) {
        break missingId;
      }

      id = R.id.reasonLayout;
      TextInputLayout reasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (reasonLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of any other type fails this cast.
      return new DialogReasonInputBinding((LinearLayout) rootView, reasonInput, reasonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

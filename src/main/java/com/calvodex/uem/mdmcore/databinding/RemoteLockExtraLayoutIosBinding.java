/*
 * Binds the iOS remote-lock layout, R.layout.remote_lock_extra_layout_ios, to typed fields for two
 * text-input pairs: a TextInputLayout with its TextInputEditText for a message, and another pair
 * for a phone number. Both inflate methods inflate the layout and delegate to bind. bind resolves
 * each field by id and only then calls the private constructor, so a returned binding always has
 * every field set.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.mdmcore.R;

public final class RemoteLockExtraLayoutIosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout message;

  @NonNull
  public final TextInputEditText messageInput;

  @NonNull
  public final TextInputLayout phoneNumber;

  @NonNull
  public final TextInputEditText phoneNumberInput;

  private RemoteLockExtraLayoutIosBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout message, @NonNull TextInputEditText messageInput,
      @NonNull TextInputLayout phoneNumber, @NonNull TextInputEditText phoneNumberInput) {
    this.rootView = rootView;
    this.message = message;
    this.messageInput = messageInput;
    this.phoneNumber = phoneNumber;
    this.phoneNumberInput = phoneNumberInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteLockExtraLayoutIosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteLockExtraLayoutIosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's own root, which bind
    // requires; attaching, if asked for, happens afterwards.
    View root = inflater.inflate(R.layout.remote_lock_extra_layout_ios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteLockExtraLayoutIosBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, and the id left in id is the one the
    // exception reports.
    missingId: {
      id = R.id.message;
      TextInputLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageInput;
      TextInputEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextInputLayout phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phoneNumberInput;
      TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      // Unlike the children, the root is not checked. A root that is not a ConstraintLayout throws
      // a ClassCastException rather than the missing-view error.
      return new RemoteLockExtraLayoutIosBinding((ConstraintLayout) rootView, message, messageInput,
          phoneNumber, phoneNumberInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

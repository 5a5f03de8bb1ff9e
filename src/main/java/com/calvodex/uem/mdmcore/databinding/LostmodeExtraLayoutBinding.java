/*
 * Binds the lostmode_extra_layout layout, a ConstraintLayout root holding text input fields for an
 * audit message, contact number, message, passcode and ticket ID, plus a purpose label and a
 * checkbox. Each input is reachable twice, through its TextInputLayout wrapper and through its
 * TextInputEditText. The inflate overloads inflate the layout and delegate to bind, which resolves
 * all twelve children by ID in alphabetical order of the ID names. The first absent ID ends
 * binding with a NullPointerException carrying that ID's resource name, so callers never receive a
 * partly filled holder.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.mdmcore.R;

public final class LostmodeExtraLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout auditMessage;

  @NonNull
  public final TextInputEditText auditMessageInput;

  @NonNull
  public final TextView auditPurposeTv;

  /**
   * Edit text for the contact number; the matching wrapper is contactNumber, so the Input suffix
   * here marks the inner field.
   */
  @NonNull
  public final TextInputEditText contactNoInput;

  @NonNull
  public final TextInputLayout contactNumber;

  @NonNull
  public final TextInputLayout message;

  @NonNull
  public final TextInputEditText messageInput;

  /**
   * Here the naming is the other way round from the other pairs: passcode holds the edit text and
   * passcodeInput below holds the TextInputLayout wrapper.
   */
  @NonNull
  public final TextInputEditText passcode;

  @NonNull
  public final TextInputLayout passcodeInput;

  @NonNull
  public final MaterialCheckBox sendPasscodeCheckBox;

  @NonNull
  public final TextInputLayout ticketID;

  @NonNull
  public final TextInputEditText ticketIDInput;

  private LostmodeExtraLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout auditMessage, @NonNull TextInputEditText auditMessageInput,
      @NonNull TextView auditPurposeTv, @NonNull TextInputEditText contactNoInput,
      @NonNull TextInputLayout contactNumber, @NonNull TextInputLayout message,
      @NonNull TextInputEditText messageInput, @NonNull TextInputEditText passcode,
      @NonNull TextInputLayout passcodeInput,
      @NonNull MaterialCheckBox sendPasscodeCheckBox, @NonNull TextInputLayout ticketID,
      @NonNull TextInputEditText ticketIDInput) {
    this.rootView = rootView;
    this.auditMessage = auditMessage;
    this.auditMessageInput = auditMessageInput;
    this.auditPurposeTv = auditPurposeTv;
    this.contactNoInput = contactNoInput;
    this.contactNumber = contactNumber;
    this.message = message;
    this.messageInput = messageInput;
    this.passcode = passcode;
    this.passcodeInput = passcodeInput;
    this.sendPasscodeCheckBox = sendPasscodeCheckBox;
    this.ticketID = ticketID;
    this.ticketIDInput = ticketIDInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LostmodeExtraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LostmodeExtraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; attaching, if requested,
    // happens on the next line instead, which keeps bind working on the right view.
    View root = inflater.inflate(R.layout.lostmode_extra_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LostmodeExtraLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: each break leaves id holding the one ID that could not
    // be found.
    missingId: {
      // Lookups go in alphabetical order of ID name, so when several views are missing the
      // earliest in that order is the one reported.
      id = R.id.auditMessage;
      // The lookup's result is assigned to the declared type, so a view with this ID but a
      // different class throws ClassCastException rather than reaching the missing-ID path.
      TextInputLayout auditMessage = ViewBindings.findChildViewById(rootView, id);
      if (auditMessage == null) {
        break missingId;
      }

      id = R.id.auditMessageInput;
      TextInputEditText auditMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (auditMessageInput == null) {
        break missingId;
      }

      id = R.id.auditPurposeTv;
      TextView auditPurposeTv = ViewBindings.findChildViewById(rootView, id);
      if (auditPurposeTv == null) {
        break missingId;
      }

      id = R.id.contactNoInput;
      TextInputEditText contactNoInput = ViewBindings.findChildViewById(rootView, id);
      if (contactNoInput == null) {
        break missingId;
      }

      id = R.id.contactNumber;
      TextInputLayout contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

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

      id = R.id.passcode;
      // The edit text with ID passcode, not its wrapper; see the passcodeInput lookup that
      // follows.
      TextInputEditText passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.passcodeInput;
      TextInputLayout passcodeInput = ViewBindings.findChildViewById(rootView, id);
      if (passcodeInput == null) {
        break missingId;
      }

      id = R.id.sendPasscodeCheckBox;
      MaterialCheckBox sendPasscodeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sendPasscodeCheckBox == null) {
        break missingId;
      }

      id = R.id.ticketID;
      TextInputLayout ticketID = ViewBindings.findChildViewById(rootView, id);
      if (ticketID == null) {
        break missingId;
      }

      id = R.id.ticketIDInput;
      TextInputEditText ticketIDInput = ViewBindings.findChildViewById(rootView, id);
      if (ticketIDInput == null) {
        break missingId;
      }

      // No field here is the root itself, so the root is only cast when the holder is built and
      // must be a ConstraintLayout.
      return new LostmodeExtraLayoutBinding((ConstraintLayout) rootView, auditMessage,
          auditMessageInput, auditPurposeTv, contactNoInput, contactNumber, message,
          messageInput, passcode, passcodeInput, sendPasscodeCheckBox, ticketID, ticketIDInput);
    }
    // For example, if ticketID is absent, the first ten lookups succeeded, id holds R.id.ticketID,
    // and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

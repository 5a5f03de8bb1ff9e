/*
 * Binds the views of the action_remote_control_layout layout to typed fields, so callers reach
 * them without their own lookups. Either inflate overload builds the layout and passes its root to
 * bind. bind looks up sixteen child views in a fixed order and builds an instance only once every
 * one of them is found. The first id that yields no view is turned into its resource name and
 * thrown as a NullPointerException, so a partly filled binding is never returned. Each instance
 * holds the views of one inflated tree, and getRoot returns that tree's RelativeLayout.
 */
package com.calvodex.uem.toolscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.toolscore.R;

public final class ActionRemoteControlLayoutBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the view passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  /**
   * clStatus and progressView are typed as plain View, so callers get only View methods such as
   * visibility without a cast.
   */
  @NonNull
  public final View clStatus;

  @NonNull
  public final ConstraintLayout loaderContainer;

  @NonNull
  public final TextView messageTxt;

  @NonNull
  public final Button negativeBtn;

  @NonNull
  public final Button positiveBtn;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final View progressView;

  @NonNull
  public final TextInputEditText reasonEditText;

  @NonNull
  public final TextInputLayout reasonView;

  @NonNull
  public final ConstraintLayout remoteControlContainer;

  @NonNull
  public final TextInputLayout sdpTicket;

  @NonNull
  public final TextInputEditText sdpTicketEditText;

  @NonNull
  public final TextInputLayout selectUser;

  @NonNull
  public final AutoCompleteTextView selectUserAutoComplete;

  /**
   * Private so that instances come only from bind, after every view has been checked non-null; the
   * arguments are stored as given.
   */
  private ActionRemoteControlLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout buttonLayout, @NonNull View clStatus,
      @NonNull ConstraintLayout loaderContainer, @NonNull TextView messageTxt,
      @NonNull Button negativeBtn, @NonNull Button positiveBtn, @NonNull ProgressBar progress,
      @NonNull TextView progressText, @NonNull View progressView,
      @NonNull TextInputEditText reasonEditText, @NonNull TextInputLayout reasonView,
      @NonNull ConstraintLayout remoteControlContainer, @NonNull TextInputLayout sdpTicket,
      @NonNull TextInputEditText sdpTicketEditText, @NonNull TextInputLayout selectUser,
      @NonNull AutoCompleteTextView selectUserAutoComplete) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.clStatus = clStatus;
    this.loaderContainer = loaderContainer;
    this.messageTxt = messageTxt;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.progress = progress;
    this.progressText = progressText;
    this.progressView = progressView;
    this.reasonEditText = reasonEditText;
    this.reasonView = reasonView;
    this.remoteControlContainer = remoteControlContainer;
    this.sdpTicket = sdpTicket;
    this.sdpTicketEditText = sdpTicketEditText;
    this.selectUser = selectUser;
    this.selectUserAutoComplete = selectUserAutoComplete;
  }

  /**
   * Overrides the ViewBinding method with the narrower RelativeLayout return type, so callers can
   * use RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a parent
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActionRemoteControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionRemoteControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the returned view is the layout
    // root rather than the parent, which bind needs; parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.action_remote_control_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException instead of returning when any required child is absent, and a
   * ClassCastException if rootView is not a RelativeLayout.
   */
  @NonNull
  public static ActionRemoteControlLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // view's id, skipping the constructor call; because the lookups run in a fixed order, only the
    // first absent view is reported even when several are missing.
    missingId: {
      id = R.id.buttonLayout;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself.
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.clStatus;
      View clStatus = ViewBindings.findChildViewById(rootView, id);
      if (clStatus == null) {
        break missingId;
      }

      id = R.id.loaderContainer;
      ConstraintLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.messageTxt;
      TextView messageTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageTxt == null) {
        break missingId;
      }

      id = R.id.negative_btn;
      Button negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positive_btn;
      Button positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.reasonEditText;
      TextInputEditText reasonEditText = ViewBindings.findChildViewById(rootView, id);
      if (reasonEditText == null) {
        break missingId;
      }

      id = R.id.reasonView;
      TextInputLayout reasonView = ViewBindings.findChildViewById(rootView, id);
      if (reasonView == null) {
        break missingId;
      }

      id = R.id.remoteControlContainer;
      ConstraintLayout remoteControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlContainer == null) {
        break missingId;
      }

      id = R.id.sdpTicket;
      TextInputLayout sdpTicket = ViewBindings.findChildViewById(rootView, id);
      if (sdpTicket == null) {
        break missingId;
      }

      id = R.id.sdpTicketEditText;
      TextInputEditText sdpTicketEditText = ViewBindings.findChildViewById(rootView, id);
      if (sdpTicketEditText == null) {
        break missingId;
      }

      id = R.id.selectUser;
      TextInputLayout selectUser = ViewBindings.findChildViewById(rootView, id);
      if (selectUser == null) {
        break missingId;
      }

      id = R.id.selectUserAutoComplete;
      AutoCompleteTextView selectUserAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (selectUserAutoComplete == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; the cast assumes the layout root is a
      // RelativeLayout.
      return new ActionRemoteControlLayoutBinding((RelativeLayout) rootView, buttonLayout, clStatus,
          loaderContainer, messageTxt, negativeBtn, positiveBtn, progress, progressText,
          progressView, reasonEditText, reasonView, remoteControlContainer, sdpTicket,
          sdpTicketEditText, selectUser, selectUserAutoComplete);
    }
    // Example: if positive_btn is absent, id still holds R.id.positive_btn, and getResourceName
    // returns a package:type/entry string ending in id/positive_btn, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the pause-kiosk layout in typed references. The inflate methods build the view tree from
 * R.layout.pause_kiosk_extra_layout and pass its root to bind. bind looks up each required child
 * by id and hands them all to the private constructor. Callers reach the widgets through the
 * public final fields and the tree through getRoot. Because a binding is only created through
 * bind, every field is set once and is non-null, and a missing view stops construction with an
 * exception instead.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.mdmcore.R;

public final class PauseKioskExtraLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView minutes;

  /**
   * Holds the same object as rootView, because bind fills both from the root view rather than from
   * a child lookup.
   */
  @NonNull
  public final RelativeLayout pauseKioskContainer;

  @NonNull
  public final MaterialRadioButton pauseRadioBtn1;

  @NonNull
  public final MaterialRadioButton pauseRadioBtn2;

  @NonNull
  public final TextInputEditText reason;

  @NonNull
  public final TextInputLayout reasonLayout;

  @NonNull
  public final TextView resumeKioskTitle;

  @NonNull
  public final TextInputEditText timeText;

  @NonNull
  public final TextInputLayout timeTextLayout;

  private PauseKioskExtraLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView minutes, @NonNull RelativeLayout pauseKioskContainer,
      @NonNull MaterialRadioButton pauseRadioBtn1, @NonNull MaterialRadioButton pauseRadioBtn2,
      @NonNull TextInputEditText reason, @NonNull TextInputLayout reasonLayout,
      @NonNull TextView resumeKioskTitle, @NonNull TextInputEditText timeText,
      @NonNull TextInputLayout timeTextLayout) {
    this.rootView = rootView;
    this.minutes = minutes;
    this.pauseKioskContainer = pauseKioskContainer;
    this.pauseRadioBtn1 = pauseRadioBtn1;
    this.pauseRadioBtn2 = pauseRadioBtn2;
    this.reason = reason;
    this.reasonLayout = reasonLayout;
    this.resumeKioskTitle = resumeKioskTitle;
    this.timeText = timeText;
    this.timeTextLayout = timeTextLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PauseKioskExtraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PauseKioskExtraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply to the root, but attaching is left to the
    // next step. Inflating with attach true would return the parent instead of the layout's root,
    // and bind could not use that.
    View root = inflater.inflate(R.layout.pause_kiosk_extra_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PauseKioskExtraLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so a break out of this block leaves id
    // naming the first view, in the order listed, that was not found.
    missingId: {
      id = R.id.minutes;
      TextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because child lookup only scans below the root.
      // A root that is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout pauseKioskContainer = (RelativeLayout) rootView;

      id = R.id.pauseRadioBtn1;
      MaterialRadioButton pauseRadioBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (pauseRadioBtn1 == null) {
        break missingId;
      }

      id = R.id.pauseRadioBtn2;
      MaterialRadioButton pauseRadioBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (pauseRadioBtn2 == null) {
        break missingId;
      }

      id = R.id.reason;
      TextInputEditText reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.reasonLayout;
      TextInputLayout reasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (reasonLayout == null) {
        break missingId;
      }

      id = R.id.resumeKioskTitle;
      TextView resumeKioskTitle = ViewBindings.findChildViewById(rootView, id);
      if (resumeKioskTitle == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextInputEditText timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.timeTextLayout;
      TextInputLayout timeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeTextLayout == null) {
        break missingId;
      }

      return new PauseKioskExtraLayoutBinding((RelativeLayout) rootView, minutes,
          pauseKioskContainer, pauseRadioBtn1, pauseRadioBtn2, reason, reasonLayout,
          resumeKioskTitle, timeText, timeTextLayout);
    }
    // For example, if the layout has no reason view, the block breaks with id set to R.id.reason,
    // and the message ends with that resource name in the package:id/reason form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

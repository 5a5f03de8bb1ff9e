/*
 * Binds the complete_wipe_extra_layout layout to typed fields: a ConstraintLayout root with a
 * radio group, two Material radio buttons and a text view. inflate creates the views detached and
 * attaches them only on request. bind looks up the four children by id in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first absent id.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.calvodex.uem.mdmcore.R;

public final class CompleteWipeExtraLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held apart from the two buttons. The binding keeps only view references, so which button is
   * checked must be read from the views themselves.
   */
  @NonNull
  public final RadioGroup completeWipeRadioGrp;

  @NonNull
  public final MaterialRadioButton deviceAndSdBtnRadio;

  @NonNull
  public final MaterialRadioButton deviceBtnRadio;

  @NonNull
  public final TextView wipeDataTv;

  private CompleteWipeExtraLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup completeWipeRadioGrp,
      @NonNull MaterialRadioButton deviceAndSdBtnRadio,
      @NonNull MaterialRadioButton deviceBtnRadio, @NonNull TextView wipeDataTv) {
    this.rootView = rootView;
    this.completeWipeRadioGrp = completeWipeRadioGrp;
    this.deviceAndSdBtnRadio = deviceAndSdBtnRadio;
    this.deviceBtnRadio = deviceBtnRadio;
    this.wipeDataTv = wipeDataTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompleteWipeExtraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompleteWipeExtraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, which may be null, only informs layout parameters. attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.complete_wipe_extra_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompleteWipeExtraLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // For example, if only deviceBtnRadio is missing, the first two lookups succeed and the
    // exception names R.id.deviceBtnRadio.
    missingId: {
      id = R.id.completeWipeRadioGrp;
      RadioGroup completeWipeRadioGrp = ViewBindings.findChildViewById(rootView, id);
      if (completeWipeRadioGrp == null) {
        break missingId;
      }

      id = R.id.deviceAndSdBtnRadio;
      // The buttons are looked up from the root like any other child, not through the radio group.
      MaterialRadioButton deviceAndSdBtnRadio = ViewBindings.findChildViewById(rootView, id);
      if (deviceAndSdBtnRadio == null) {
        break missingId;
      }

      id = R.id.deviceBtnRadio;
      MaterialRadioButton deviceBtnRadio = ViewBindings.findChildViewById(rootView, id);
      if (deviceBtnRadio == null) {
        break missingId;
      }

      id = R.id.wipeDataTv;
      TextView wipeDataTv = ViewBindings.findChildViewById(rootView, id);
      if (wipeDataTv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new CompleteWipeExtraLayoutBinding((ConstraintLayout) rootView, completeWipeRadioGrp,
          deviceAndSdBtnRadio, deviceBtnRadio, wipeDataTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

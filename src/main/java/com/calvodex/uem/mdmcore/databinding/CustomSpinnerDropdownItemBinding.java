/*
 * Wraps a layout whose root is itself a TextView: inflate loads
 * R.layout.custom_spinner_dropdown_item, optionally adds it to a parent, and passes it to bind,
 * which stores that one view as both getRoot and spinnerText.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.uem.mdmcore.R;

public final class CustomSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerText;

  private CustomSpinnerDropdownItemBinding(@NonNull TextView rootView,
      @NonNull TextView spinnerText) {
    this.rootView = rootView;
    this.spinnerText = spinnerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attaching happens below only when
    // asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and spinnerText are the same object, and a root that is not a TextView throws
    // ClassCastException here.
    TextView spinnerText = (TextView) rootView;

    return new CustomSpinnerDropdownItemBinding((TextView) rootView, spinnerText);
  }
}

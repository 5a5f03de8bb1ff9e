/*
 * Binds the dialog_vpp_location_picker layout, whose only required child is an
 * AutoCompleteTextView dropdown. inflate creates the view tree and delegates to bind, which looks
 * the dropdown up by id and throws a NullPointerException naming it if it is absent.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class DialogVppLocationPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView vppLocationDropdown;

  private DialogVppLocationPickerBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView vppLocationDropdown) {
    this.rootView = rootView;
    this.vppLocationDropdown = vppLocationDropdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVppLocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVppLocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards keeps the return value
    // the layout's own root; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_vpp_location_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVppLocationPickerBinding bind(@NonNull View rootView) {
    // With a single required view, the check is done inline and no labelled block is needed to
    // carry the failing id.
    int id = R.id.vppLocationDropdown;
    AutoCompleteTextView vppLocationDropdown = ViewBindings.findChildViewById(rootView, id);
    if (vppLocationDropdown == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new DialogVppLocationPickerBinding((LinearLayout) rootView, vppLocationDropdown);
  }
}

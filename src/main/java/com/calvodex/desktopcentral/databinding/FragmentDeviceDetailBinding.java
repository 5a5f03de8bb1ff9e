/*
 * Binds fragment_device_detail: a RelativeLayout root holding a RecyclerView and an included empty
 * layout. bind finds both by ID and wraps the empty layout in LayoutEmptyBinding. It throws
 * NullPointerException naming whichever ID is missing first. The inflate overloads create the tree
 * and pass its root to bind.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class FragmentDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView deviceDetailsList;

  /**
   * Nested binding of the included empty layout rather than the raw View.
   */
  @NonNull
  public final LayoutEmptyBinding emptyLayout;

  private FragmentDeviceDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView deviceDetailsList, @NonNull LayoutEmptyBinding emptyLayout) {
    this.rootView = rootView;
    this.deviceDetailsList = deviceDetailsList;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceDetailBinding bind(@NonNull View rootView) {
    int id;
    // deviceDetailsList is checked first, so when both views are absent the message names it
    // rather than emptyLayout.
    missingId: {
      id = R.id.deviceDetailsList;
      RecyclerView deviceDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailsList == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyLayout = LayoutEmptyBinding.bind(emptyLayout);

      // The root must be a RelativeLayout or this cast throws ClassCastException after both
      // lookups passed.
      return new FragmentDeviceDetailBinding((RelativeLayout) rootView, deviceDetailsList,
          binding_emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

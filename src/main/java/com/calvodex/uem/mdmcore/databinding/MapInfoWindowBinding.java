/*
 * Binds the map_info_window layout, a ConstraintLayout root with one required text view,
 * txtOpenMap. The inflate overloads inflate the layout and hand its root to bind, which looks up
 * that view by ID. bind throws a NullPointerException naming the ID if the view is absent, so the
 * holder is only returned fully filled.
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

import com.calvodex.uem.mdmcore.R;

public final class MapInfoWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtOpenMap;

  private MapInfoWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txtOpenMap) {
    this.rootView = rootView;
    this.txtOpenMap = txtOpenMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; the parent, if any, is added to only
    // when attachToParent is true and must then be non-null.
    View root = inflater.inflate(R.layout.map_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapInfoWindowBinding bind(@NonNull View rootView) {
    int id;
    // The only break leaves id equal to R.id.txtOpenMap, which is then named in the error.
    missingId: {
      id = R.id.txtOpenMap;
      TextView txtOpenMap = ViewBindings.findChildViewById(rootView, id);
      if (txtOpenMap == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new MapInfoWindowBinding((ConstraintLayout) rootView, txtOpenMap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

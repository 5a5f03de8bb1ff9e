/*
 * Holds typed references to the views of the activity_google_maps layout: a map view plus two
 * included layouts, each wrapped in its own binding. inflate creates the view tree and hands it to
 * bind. bind looks up each required child by id and either builds the binding or throws, naming
 * the first id it could not find.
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

import com.google.android.gms.maps.MapView;
import com.calvodex.uem.mdmcore.R;

public final class ActivityGoogleMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetMapBinding bottomViewGoogle;

  @NonNull
  public final MapView googleMap;

  @NonNull
  public final MdmCustomAppToolbarBinding mainToolbar;

  private ActivityGoogleMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetMapBinding bottomViewGoogle, @NonNull MapView googleMap,
      @NonNull MdmCustomAppToolbarBinding mainToolbar) {
    this.rootView = rootView;
    this.bottomViewGoogle = bottomViewGoogle;
    this.googleMap = googleMap;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so parent only supplies layout parameters. Attaching
    // happens below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_google_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleMapsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw after it, skipping
    // construction of the binding.
    missingId: {
      id = R.id.bottomViewGoogle;
      View bottomViewGoogle = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewGoogle == null) {
        break missingId;
      }
      // The included bottom sheet is bound at once, so a view missing inside it throws from
      // BottomSheetMapBinding.bind before googleMap is even checked.
      BottomSheetMapBinding binding_bottomViewGoogle = BottomSheetMapBinding.bind(bottomViewGoogle);

      id = R.id.googleMap;
      MapView googleMap = ViewBindings.findChildViewById(rootView, id);
      if (googleMap == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      MdmCustomAppToolbarBinding binding_mainToolbar = MdmCustomAppToolbarBinding.bind(mainToolbar);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityGoogleMapsBinding((ConstraintLayout) rootView, binding_bottomViewGoogle,
          googleMap, binding_mainToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

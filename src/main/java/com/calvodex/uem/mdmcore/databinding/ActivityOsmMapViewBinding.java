/*
 * Binds the activity_osm_map_view layout to typed fields: an osmdroid MapView and two included
 * layouts, the bottom sheet and the toolbar, each wrapped in its own binding. Lookups run in a
 * fixed order (bottomView, mainToolbar, osmMapView) and stop at the first missing view with a
 * NullPointerException that carries its resource name.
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

import com.calvodex.uem.mdmcore.R;

import org.osmdroid.views.MapView;

public final class ActivityOsmMapViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetMapBinding bottomView;

  @NonNull
  public final MdmCustomAppToolbarBinding mainToolbar;

  @NonNull
  public final MapView osmMapView;

  private ActivityOsmMapViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetMapBinding bottomView, @NonNull MdmCustomAppToolbarBinding mainToolbar,
      @NonNull MapView osmMapView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.mainToolbar = mainToolbar;
    this.osmMapView = osmMapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOsmMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOsmMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since attaching calls parent.addView.
    View root = inflater.inflate(R.layout.activity_osm_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOsmMapViewBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The labeled block works as an early exit: break skips construction and reaches the throw
    // directly.
    missingId: {
      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }
      BottomSheetMapBinding binding_bottomView = BottomSheetMapBinding.bind(bottomView);

      id = R.id.mainToolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      MdmCustomAppToolbarBinding binding_mainToolbar = MdmCustomAppToolbarBinding.bind(mainToolbar);

      id = R.id.osmMapView;
      // findChildViewById infers MapView from the assignment, so a view with this id but of
      // another type fails here with ClassCastException rather than a null.
      MapView osmMapView = ViewBindings.findChildViewById(rootView, id);
      if (osmMapView == null) {
        break missingId;
      }

      return new ActivityOsmMapViewBinding((ConstraintLayout) rootView, binding_bottomView,
          binding_mainToolbar, osmMapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

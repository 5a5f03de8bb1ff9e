/*
 * Exposes the views of the bottom_sheet_map layout as typed fields: a NestedScrollView root
 * holding image, text, layout and guideline children. The root serves both as rootView and as
 * bottomSheetMap. The other fifteen views are found by id in a fixed order, and bind stops at the
 * first absent one with a NullPointerException naming it. ActivityGoogleMapsBinding and
 * ActivityOsmMapViewBinding call bind on their included sheet, so a view missing here aborts those
 * bindings too.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class BottomSheetMapBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View bottomSheetControllerMap;

  /**
   * Refers to the same NestedScrollView as rootView; it is the cast root, not a looked-up child.
   */
  @NonNull
  public final NestedScrollView bottomSheetMap;

  @NonNull
  public final ImageView btnRefresh;

  /**
   * Typed as a TextView, unlike btnRefresh, which is an ImageView. bind enforces these types when
   * it assigns each lookup.
   */
  @NonNull
  public final TextView btnSendNotification;

  /**
   * A Guideline is a ConstraintLayout helper view. It is required here like any other child, so
   * removing it from the layout breaks bind.
   */
  @NonNull
  public final Guideline guidelineTextStart;

  @NonNull
  public final ImageView icNotify;

  @NonNull
  public final ImageView imageDeviceLogo;

  @NonNull
  public final View imgDeviceLogoBg;

  @NonNull
  public final ConstraintLayout layoutFixed;

  @NonNull
  public final ConstraintLayout sendNotification;

  @NonNull
  public final TextView sendNotify;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtLastTimeStamp;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtViewHistory;

  private BottomSheetMapBinding(@NonNull NestedScrollView rootView,
      @NonNull View bottomSheetControllerMap, @NonNull NestedScrollView bottomSheetMap,
      @NonNull ImageView btnRefresh, @NonNull TextView btnSendNotification,
      @NonNull Guideline guidelineTextStart, @NonNull ImageView icNotify,
      @NonNull ImageView imageDeviceLogo, @NonNull View imgDeviceLogoBg,
      @NonNull ConstraintLayout layoutFixed, @NonNull ConstraintLayout sendNotification,
      @NonNull TextView sendNotify, @NonNull TextView txtDesc, @NonNull TextView txtDeviceName,
      @NonNull TextView txtLastTimeStamp, @NonNull TextView txtLocation,
      @NonNull TextView txtViewHistory) {
    this.rootView = rootView;
    this.bottomSheetControllerMap = bottomSheetControllerMap;
    this.bottomSheetMap = bottomSheetMap;
    this.btnRefresh = btnRefresh;
    this.btnSendNotification = btnSendNotification;
    this.guidelineTextStart = guidelineTextStart;
    this.icNotify = icNotify;
    this.imageDeviceLogo = imageDeviceLogo;
    this.imgDeviceLogoBg = imgDeviceLogoBg;
    this.layoutFixed = layoutFixed;
    this.sendNotification = sendNotification;
    this.sendNotify = sendNotify;
    this.txtDesc = txtDesc;
    this.txtDeviceName = txtDeviceName;
    this.txtLastTimeStamp = txtLastTimeStamp;
    this.txtLocation = txtLocation;
    this.txtViewHistory = txtViewHistory;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. With attachToParent true the sheet is added through parent.addView, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMapBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // For example, if only txtLocation were absent, every earlier lookup would succeed, the break
    // would come at that step and the exception would name R.id.txtLocation.
    missingId: {
      // bottomSheetControllerMap is checked before the root cast on the next step, so a missing
      // controller throws the NullPointerException even if the root type is also wrong.
      id = R.id.bottomSheetControllerMap;
      View bottomSheetControllerMap = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetControllerMap == null) {
        break missingId;
      }

      // There is no search for the sheet itself: the root is cast, which throws ClassCastException
      // if the layout root is not a NestedScrollView.
      NestedScrollView bottomSheetMap = (NestedScrollView) rootView;

      id = R.id.btnRefresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnSendNotification;
      TextView btnSendNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnSendNotification == null) {
        break missingId;
      }

      id = R.id.guidelineTextStart;
      Guideline guidelineTextStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTextStart == null) {
        break missingId;
      }

      id = R.id.icNotify;
      ImageView icNotify = ViewBindings.findChildViewById(rootView, id);
      if (icNotify == null) {
        break missingId;
      }

      id = R.id.imageDeviceLogo;
      ImageView imageDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageDeviceLogo == null) {
        break missingId;
      }

      id = R.id.imgDeviceLogoBg;
      View imgDeviceLogoBg = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceLogoBg == null) {
        break missingId;
      }

      id = R.id.layoutFixed;
      // Both layoutFixed and sendNotification must be ConstraintLayouts. A different view type
      // under either id fails at its assignment, not with the missing-id message.
      ConstraintLayout layoutFixed = ViewBindings.findChildViewById(rootView, id);
      if (layoutFixed == null) {
        break missingId;
      }

      id = R.id.sendNotification;
      ConstraintLayout sendNotification = ViewBindings.findChildViewById(rootView, id);
      if (sendNotification == null) {
        break missingId;
      }

      id = R.id.sendNotify;
      TextView sendNotify = ViewBindings.findChildViewById(rootView, id);
      if (sendNotify == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtDeviceName;
      TextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txtLastTimeStamp;
      TextView txtLastTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (txtLastTimeStamp == null) {
        break missingId;
      }

      id = R.id.txtLocation;
      TextView txtLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txtViewHistory;
      TextView txtViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (txtViewHistory == null) {
        break missingId;
      }

      // rootView is in effect passed twice, once as the root and once as bottomSheetMap, so
      // getRoot and that field return the same view.
      return new BottomSheetMapBinding((NestedScrollView) rootView, bottomSheetControllerMap,
          bottomSheetMap, btnRefresh, btnSendNotification, guidelineTextStart, icNotify,
          imageDeviceLogo, imgDeviceLogoBg, layoutFixed, sendNotification, sendNotify, txtDesc,
          txtDeviceName, txtLastTimeStamp, txtLocation, txtViewHistory);
    }
    // Reached only through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

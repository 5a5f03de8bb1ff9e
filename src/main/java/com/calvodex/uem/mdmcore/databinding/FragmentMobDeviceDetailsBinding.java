/*
 * Connects the views of the fragment_mob_device_details layout to typed fields, so callers can
 * reach them without repeated id lookups. Either inflate overload builds the view tree and hands
 * it to bind. bind finds each required child in a fixed order, wraps the emptyView subtree in its
 * own LayoutEmptyBinding, and passes everything to the private constructor. An instance is only
 * built with every field filled; if any child is absent, bind throws instead of returning a
 * partial object. The root is a NestedScrollView and is exposed both through getRoot and through
 * the nestedSV field.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.calvodex.uem.mdmcore.R;
import com.calvodex.uem.uisdk.graph.ArchProgressView;

/**
 * Instances come only from bind, since the constructor is private, so every field is known to be
 * non-null once an instance exists.
 */
public final class FragmentMobDeviceDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ArchProgressView archProgressView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ConstraintLayout clDeviceDetails;

  @NonNull
  public final RecyclerView detailsList;

  @NonNull
  public final MaterialCardView deviceDetailCardView;

  @NonNull
  public final ConstraintLayout deviceDetailStaticLayer;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView deviceTypeIcon;

  @NonNull
  public final MaterialCardView deviceTypeIconCardView;

  @NonNull
  public final ConstraintLayout deviceTypeIconLayout;

  @NonNull
  public final View dividerMaps;

  /**
   * Not a raw view but a nested binding built by LayoutEmptyBinding.bind over that child, so its
   * own children are reached through this object.
   */
  @NonNull
  public final LayoutEmptyBinding emptyView;

  /**
   * Two map widgets are held side by side, this Google Maps view and osmMapDetails from osmdroid,
   * and both must exist in the layout for bind to succeed.
   */
  @NonNull
  public final MapView googleMapDetails;

  @NonNull
  public final ImageView imgExpansion;

  @NonNull
  public final ImageView imgLocationHistory;

  @NonNull
  public final TextView lastLocationTitle;

  @NonNull
  public final TextView memoryUsageTv;

  @NonNull
  public final MaterialButton moreActionsBtn;

  /**
   * Set from the root view itself by a cast rather than by a child lookup, so it refers to the
   * same NestedScrollView as getRoot.
   */
  @NonNull
  public final NestedScrollView nestedSV;

  /**
   * Written with its full package name because the simple name MapView is already taken by the
   * Google Maps import.
   */
  @NonNull
  public final org.osmdroid.views.MapView osmMapDetails;

  @NonNull
  public final View transparentView;

  @NonNull
  public final TextView viewActivitiesTv;

  /**
   * Stores each argument unchanged; only bind calls it, after every view has been found.
   */
  private FragmentMobDeviceDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull ArchProgressView archProgressView, @NonNull ImageView arrowIcon,
      @NonNull ConstraintLayout clDeviceDetails, @NonNull RecyclerView detailsList,
      @NonNull MaterialCardView deviceDetailCardView,
      @NonNull ConstraintLayout deviceDetailStaticLayer, @NonNull TextView deviceName,
      @NonNull ImageView deviceTypeIcon, @NonNull MaterialCardView deviceTypeIconCardView,
      @NonNull ConstraintLayout deviceTypeIconLayout, @NonNull View dividerMaps,
      @NonNull LayoutEmptyBinding emptyView, @NonNull MapView googleMapDetails,
      @NonNull ImageView imgExpansion, @NonNull ImageView imgLocationHistory,
      @NonNull TextView lastLocationTitle, @NonNull TextView memoryUsageTv,
      @NonNull MaterialButton moreActionsBtn, @NonNull NestedScrollView nestedSV,
      @NonNull org.osmdroid.views.MapView osmMapDetails, @NonNull View transparentView,
      @NonNull TextView viewActivitiesTv) {
    this.rootView = rootView;
    this.archProgressView = archProgressView;
    this.arrowIcon = arrowIcon;
    this.clDeviceDetails = clDeviceDetails;
    this.detailsList = detailsList;
    this.deviceDetailCardView = deviceDetailCardView;
    this.deviceDetailStaticLayer = deviceDetailStaticLayer;
    this.deviceName = deviceName;
    this.deviceTypeIcon = deviceTypeIcon;
    this.deviceTypeIconCardView = deviceTypeIconCardView;
    this.deviceTypeIconLayout = deviceTypeIconLayout;
    this.dividerMaps = dividerMaps;
    this.emptyView = emptyView;
    this.googleMapDetails = googleMapDetails;
    this.imgExpansion = imgExpansion;
    this.imgLocationHistory = imgLocationHistory;
    this.lastLocationTitle = lastLocationTitle;
    this.memoryUsageTv = memoryUsageTv;
    this.moreActionsBtn = moreActionsBtn;
    this.nestedSV = nestedSV;
    this.osmMapDetails = osmMapDetails;
    this.transparentView = transparentView;
    this.viewActivitiesTv = viewActivitiesTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no parent-derived layout params.
   */
  @NonNull
  public static FragmentMobDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root by hand only when asked; passing
   * attachToParent as true with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static FragmentMobDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even without attaching, lets the inflater build layout params for the
    // root from the parent's type.
    View root = inflater.inflate(R.layout.fragment_mob_device_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws even though the root may already have
    // been added to parent.
    return bind(root);
  }

  /**
   * Checks the required children in declaration order and stops at the first one not found; for
   * example, if arrowIcon and deviceName are both absent, the error names only arrowIcon. The root
   * must be a NestedScrollView, or the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentMobDeviceDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.archProgressView;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null rather than throwing when nothing matches, which is what each null check relies on.
      ArchProgressView archProgressView = ViewBindings.findChildViewById(rootView, id);
      if (archProgressView == null) {
        break missingId;
      }

      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.clDeviceDetails;
      ConstraintLayout clDeviceDetails = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceDetails == null) {
        break missingId;
      }

      id = R.id.detailsList;
      RecyclerView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      id = R.id.deviceDetailCardView;
      MaterialCardView deviceDetailCardView = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailCardView == null) {
        break missingId;
      }

      id = R.id.deviceDetailStaticLayer;
      ConstraintLayout deviceDetailStaticLayer = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailStaticLayer == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceTypeIcon;
      ImageView deviceTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeIcon == null) {
        break missingId;
      }

      id = R.id.deviceTypeIconCardView;
      MaterialCardView deviceTypeIconCardView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeIconCardView == null) {
        break missingId;
      }

      id = R.id.deviceTypeIconLayout;
      ConstraintLayout deviceTypeIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeIconLayout == null) {
        break missingId;
      }

      id = R.id.dividerMaps;
      View dividerMaps = ViewBindings.findChildViewById(rootView, id);
      if (dividerMaps == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, before any of the later ids
      // below are checked.
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.googleMapDetails;
      MapView googleMapDetails = ViewBindings.findChildViewById(rootView, id);
      if (googleMapDetails == null) {
        break missingId;
      }

      id = R.id.imgExpansion;
      ImageView imgExpansion = ViewBindings.findChildViewById(rootView, id);
      if (imgExpansion == null) {
        break missingId;
      }

      id = R.id.imgLocationHistory;
      ImageView imgLocationHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgLocationHistory == null) {
        break missingId;
      }

      id = R.id.lastLocationTitle;
      TextView lastLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastLocationTitle == null) {
        break missingId;
      }

      id = R.id.memoryUsageTv;
      TextView memoryUsageTv = ViewBindings.findChildViewById(rootView, id);
      if (memoryUsageTv == null) {
        break missingId;
      }

      id = R.id.moreActionsBtn;
      MaterialButton moreActionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreActionsBtn == null) {
        break missingId;
      }

      // The root is taken directly because the child lookup never matches rootView itself; this
      // cast sits between the moreActionsBtn and osmMapDetails checks and needs no null test.
      NestedScrollView nestedSV = (NestedScrollView) rootView;

      id = R.id.osmMapDetails;
      org.osmdroid.views.MapView osmMapDetails = ViewBindings.findChildViewById(rootView, id);
      if (osmMapDetails == null) {
        break missingId;
      }

      id = R.id.transparentView;
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      id = R.id.viewActivitiesTv;
      TextView viewActivitiesTv = ViewBindings.findChildViewById(rootView, id);
      if (viewActivitiesTv == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; rootView is cast again for the root field,
      // so root and nestedSV hold the same reference.
      return new FragmentMobDeviceDetailsBinding((NestedScrollView) rootView, archProgressView,
          arrowIcon, clDeviceDetails, detailsList, deviceDetailCardView, deviceDetailStaticLayer,
          deviceName, deviceTypeIcon, deviceTypeIconCardView, deviceTypeIconLayout, dividerMaps,
          binding_emptyView, googleMapDetails, imgExpansion, imgLocationHistory, lastLocationTitle,
          memoryUsageTv, moreActionsBtn, nestedSV, osmMapDetails, transparentView,
          viewActivitiesTv);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

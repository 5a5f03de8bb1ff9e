/*
 * Connects the views of fragment_privacy_and_security, whose root is a ScrollView, to typed
 * fields: the app lock status text, its row, and five switches. Both inflate overloads end in
 * bind, which finds each view by id under the root in a fixed order and passes all of them to the
 * private constructor. If any view is absent, bind throws and names the first absent one.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import com.calvodex.uem.uisdk.R;

/**
 * Binding for fragment_privacy_and_security: the privacy switches and the app lock entry.
 */
public final class FragmentPrivacyAndSecurityBinding implements ViewBinding {
  /**
   * Private and exposed by getRoot. bind casts the root to ScrollView, so a layout with another
   * root type throws ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Found by its own id anywhere under the root, independently of applockOption.
   */
  @NonNull
  public final TextView appLockStatus;

  @NonNull
  public final LinearLayout applockOption;

  @NonNull
  public final SwitchMaterial copyToClipboardSwitch;

  @NonNull
  public final SwitchMaterial crashStatsSwitch;

  @NonNull
  public final SwitchMaterial piiTrackingSwitch;

  @NonNull
  public final SwitchMaterial screenCaptureSwitch;

  @NonNull
  public final SwitchMaterial usageStatsSwitch;

  private FragmentPrivacyAndSecurityBinding(@NonNull ScrollView rootView,
      @NonNull TextView appLockStatus, @NonNull LinearLayout applockOption,
      @NonNull SwitchMaterial copyToClipboardSwitch, @NonNull SwitchMaterial crashStatsSwitch,
      @NonNull SwitchMaterial piiTrackingSwitch, @NonNull SwitchMaterial screenCaptureSwitch,
      @NonNull SwitchMaterial usageStatsSwitch) {
    this.rootView = rootView;
    this.appLockStatus = appLockStatus;
    this.applockOption = applockOption;
    this.copyToClipboardSwitch = copyToClipboardSwitch;
    this.crashStatsSwitch = crashStatsSwitch;
    this.piiTrackingSwitch = piiTrackingSwitch;
    this.screenCaptureSwitch = screenCaptureSwitch;
    this.usageStatsSwitch = usageStatsSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyAndSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyAndSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent; parent, if given, still sets the
    // root's layout parameters. attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_privacy_and_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyAndSecurityBinding bind(@NonNull View rootView) {
    // On a break, id names the first view that was not found.
    int id;
    // Lookups run in declaration order. For example, if copyToClipboardSwitch and usageStatsSwitch
    // are both missing, the break comes at copyToClipboardSwitch and usageStatsSwitch is never
    // searched.
    missingId: {
      id = R.id.appLockStatus;
      TextView appLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (appLockStatus == null) {
        break missingId;
      }

      id = R.id.applockOption;
      LinearLayout applockOption = ViewBindings.findChildViewById(rootView, id);
      if (applockOption == null) {
        break missingId;
      }

      id = R.id.copyToClipboardSwitch;
      SwitchMaterial copyToClipboardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboardSwitch == null) {
        break missingId;
      }

      id = R.id.crashStatsSwitch;
      SwitchMaterial crashStatsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (crashStatsSwitch == null) {
        break missingId;
      }

      id = R.id.piiTrackingSwitch;
      SwitchMaterial piiTrackingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (piiTrackingSwitch == null) {
        break missingId;
      }

      id = R.id.screenCaptureSwitch;
      SwitchMaterial screenCaptureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (screenCaptureSwitch == null) {
        break missingId;
      }

      id = R.id.usageStatsSwitch;
      SwitchMaterial usageStatsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (usageStatsSwitch == null) {
        break missingId;
      }

      // Every lookup succeeded by this point, so each argument is non-null, as the constructor's
      // annotations require.
      return new FragmentPrivacyAndSecurityBinding((ScrollView) rootView, appLockStatus,
          applockOption, copyToClipboardSwitch, crashStatsSwitch, piiTrackingSwitch,
          screenCaptureSwitch, usageStatsSwitch);
    }
    // Converts the failing id to its package:id/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

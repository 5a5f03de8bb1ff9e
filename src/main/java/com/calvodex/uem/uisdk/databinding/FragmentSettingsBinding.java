/*
 * Connects the header views and list of fragment_settings to typed fields. Both inflate overloads
 * end in bind, which looks up the list, email text, profile icon and user name text in that order
 * under the LinearLayout root. Only when all four exist does it call the private constructor;
 * otherwise it throws and names the first absent view.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.uisdk.R;

/**
 * Binding for fragment_settings: the user header over the settings list.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a different root type throws ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView detailsList;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final TextView userNameTv;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView detailsList,
      @NonNull TextView emailTv, @NonNull ImageView profileIcon, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.detailsList = detailsList;
    this.emailTv = emailTv;
    this.profileIcon = profileIcon;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout parameters are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result the layout root, not parent. Attaching is then done by
    // addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // On a break, id names the first view that was not found.
    int id;
    // If detailsList is missing, nothing else is looked up and the message names detailsList.
    missingId: {
      id = R.id.detailsList;
      RecyclerView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      id = R.id.emailTv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((LinearLayout) rootView, detailsList, emailTv, profileIcon,
          userNameTv);
    }
    // getResourceName yields the package:id/name text used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

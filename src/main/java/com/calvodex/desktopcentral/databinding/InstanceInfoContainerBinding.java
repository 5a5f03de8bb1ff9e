/*
 * Binds the instance info container layout, whose root ConstraintLayout also serves as the account
 * details layout, to two text views and an image view. inflate builds the layout and calls bind.
 * bind resolves the three children by ID, throws for the first one it cannot find, and otherwise
 * builds a holder whose fields never change.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class InstanceInfoContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind assigns the root itself here instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout accountDetailsLayout;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final TextView userNameTv;

  private InstanceInfoContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountDetailsLayout, @NonNull TextView emailTv,
      @NonNull ImageView switchIcon, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.accountDetailsLayout = accountDetailsLayout;
    this.emailTv = emailTv;
    this.switchIcon = switchIcon;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstanceInfoContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstanceInfoContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflater call and done below, so a non-null parent is required
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.instance_info_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstanceInfoContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup happens for this field, so id is not set yet. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException before any child is checked.
      ConstraintLayout accountDetailsLayout = (ConstraintLayout) rootView;

      // The children are searched in the order emailTv, switchIcon, userNameTv, and the first one
      // missing decides which ID the exception names.
      id = R.id.emailTv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.switchIcon;
      ImageView switchIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      return new InstanceInfoContainerBinding((ConstraintLayout) rootView, accountDetailsLayout,
          emailTv, switchIcon, userNameTv);
    }
    // Reached only by a break, when id holds the child that was not found; its resource name
    // completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

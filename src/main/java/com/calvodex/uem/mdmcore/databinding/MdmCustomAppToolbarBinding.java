/*
 * Binds the mdm_custom_app_toolbar layout, whose root is a MaterialToolbar that is also exposed as
 * the toolbar field. The inflate overloads inflate the layout and pass its root to bind, or
 * callers bind an existing root directly. bind looks up four children, two text views, an image
 * view and a LinearLayout container, by ID in a fixed order. It throws a NullPointerException
 * naming the first absent ID, so a returned holder always has every field set.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.calvodex.uem.mdmcore.R;

public final class MdmCustomAppToolbarBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final TextView demo;

  @NonNull
  public final ImageView dropdownImage;

  /**
   * The same object as the root, not a nested toolbar; it is taken by cast in bind.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final TextView toolbarTitle;

  private MdmCustomAppToolbarBinding(@NonNull MaterialToolbar rootView, @NonNull TextView demo,
      @NonNull ImageView dropdownImage, @NonNull MaterialToolbar toolbar,
      @NonNull LinearLayout toolbarContainer, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.demo = demo;
    this.dropdownImage = dropdownImage;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static MdmCustomAppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the toolbar root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MdmCustomAppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the toolbar itself; attaching is done by
    // hand on the next lines, requiring a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mdm_custom_app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MdmCustomAppToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits with id set to the lookup that failed, so the message names exactly one
    // missing view.
    missingId: {
      id = R.id.demo;
      TextView demo = ViewBindings.findChildViewById(rootView, id);
      if (demo == null) {
        break missingId;
      }

      // The layout ID dropdown_image maps to the field dropdownImage; a renamed ID has to be
      // changed here too.
      id = R.id.dropdown_image;
      ImageView dropdownImage = ViewBindings.findChildViewById(rootView, id);
      if (dropdownImage == null) {
        break missingId;
      }

      // ID lookups only search below the root, so the root is cast here; a root that is not a
      // MaterialToolbar throws ClassCastException.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      id = R.id.toolbarContainer;
      LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new MdmCustomAppToolbarBinding((MaterialToolbar) rootView, demo, dropdownImage,
          toolbar, toolbarContainer, toolbarTitle);
    }
    // For example, if toolbarTitle is missing, the three lookups before it succeeded, id holds
    // R.id.toolbarTitle, and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

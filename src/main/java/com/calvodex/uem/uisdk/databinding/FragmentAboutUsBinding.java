/*
 * Gives typed references to the views of the about-us layout. inflate() creates the layout and
 * passes its root to bind(), which looks up each required child by id and either returns a binding
 * holding all of them or throws. The fields are final and set once, so a binding belongs to one
 * view tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.uisdk.R;

/**
 * Binding for fragment_about_us.
 */
public final class FragmentAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutUsTv;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView rateUsTv;

  @NonNull
  public final TextView versionTv;

  private FragmentAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutUsTv,
      @NonNull ImageView appIcon, @NonNull TextView rateUsTv, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.aboutUsTv = aboutUsTv;
    this.appIcon = appIcon;
    this.rateUsTv = rateUsTv;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent only supplies the layout params, and the root is added by
    // hand, so the binding wraps the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    // On a break, id names the first view that was not found.
    int id;
    // A labelled block stands in for a chain of ifs: a failed lookup jumps past the return
    // straight to the throw below.
    missingId: {
      id = R.id.aboutUsTv;
      // findChildViewById searches beneath rootView, never rootView itself, so each id must belong
      // to a descendant.
      TextView aboutUsTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsTv == null) {
        break missingId;
      }

      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.rateUsTv;
      TextView rateUsTv = ViewBindings.findChildViewById(rootView, id);
      if (rateUsTv == null) {
        break missingId;
      }

      id = R.id.versionTv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or the cast throws.
      return new FragmentAboutUsBinding((LinearLayout) rootView, aboutUsTv, appIcon, rateUsTv,
          versionTv);
    }
    // getResourceName gives the full "package:id/name" form, e.g. one ending in id/versionTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

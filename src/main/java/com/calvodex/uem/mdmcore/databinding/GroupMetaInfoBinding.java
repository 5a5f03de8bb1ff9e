/*
 * Binds the group_meta_info layout, rooted in a CardView, to its count and title text views.
 * inflate passes the new tree to bind. bind checks count, then title, and throws naming the first
 * missing id, so an instance always has both views.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class GroupMetaInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  private GroupMetaInfoBinding(@NonNull CardView rootView, @NonNull TextView count,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMetaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMetaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for it. Attaching is left to
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.group_meta_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMetaInfoBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CardView; otherwise this throws ClassCastException.
      return new GroupMetaInfoBinding((CardView) rootView, count, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout rooted in a NestedScrollView that holds a RecyclerView, a horizontal scroller,
 * four text views and an embedded layout with its own binding. bind looks up each child in a fixed
 * order and hands the embedded layout's root to LayoutEmptyBinding.bind, so that layout is bound
 * as part of the same call. The holder is built only after every lookup succeeds; the first
 * missing ID ends the call with a NullPointerException that names it.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;

public final class LayoutBitlockerKeysViewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView driveList;

  /**
   * Holds a binding object rather than a view: the embedded layout's root is found by ID and then
   * bound through LayoutEmptyBinding.bind.
   */
  @NonNull
  public final LayoutEmptyBinding errorView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final TextView lastUpdatedTime;

  @NonNull
  public final TextView lastUpdatedTitle;

  @NonNull
  public final TextView recoveryKey;

  @NonNull
  public final TextView recoveryKeyTitle;

  private LayoutBitlockerKeysViewBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView driveList, @NonNull LayoutEmptyBinding errorView,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull TextView lastUpdatedTime,
      @NonNull TextView lastUpdatedTitle, @NonNull TextView recoveryKey,
      @NonNull TextView recoveryKeyTitle) {
    this.rootView = rootView;
    this.driveList = driveList;
    this.errorView = errorView;
    this.horizontalScrollView = horizontalScrollView;
    this.lastUpdatedTime = lastUpdatedTime;
    this.lastUpdatedTitle = lastUpdatedTitle;
    this.recoveryKey = recoveryKey;
    this.recoveryKeyTitle = recoveryKeyTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBitlockerKeysViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBitlockerKeysViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bitlocker_keys_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBitlockerKeysViewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the child that was not found.
    int id;
    missingId: {
      id = R.id.driveList;
      // findChildViewById looks only below the root and casts its result to the declared type, so
      // a view of another class fails with ClassCastException rather than returning null.
      RecyclerView driveList = ViewBindings.findChildViewById(rootView, id);
      if (driveList == null) {
        break missingId;
      }

      id = R.id.errorView;
      // Looked up as a plain View because only its presence is checked here; its contents are
      // handled by the nested bind call below.
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws surfaces
      // here, ahead of the checks for horizontalScrollView and the four text views.
      LayoutEmptyBinding binding_errorView = LayoutEmptyBinding.bind(errorView);

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.lastUpdatedTime;
      TextView lastUpdatedTime = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdatedTime == null) {
        break missingId;
      }

      id = R.id.lastUpdatedTitle;
      TextView lastUpdatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdatedTitle == null) {
        break missingId;
      }

      id = R.id.recoveryKey;
      TextView recoveryKey = ViewBindings.findChildViewById(rootView, id);
      if (recoveryKey == null) {
        break missingId;
      }

      id = R.id.recoveryKeyTitle;
      TextView recoveryKeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (recoveryKeyTitle == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only now, after all seven lookups succeeded; a root
      // of another class throws ClassCastException at this point.
      return new LayoutBitlockerKeysViewBinding((NestedScrollView) rootView, driveList,
          binding_errorView, horizontalScrollView, lastUpdatedTime, lastUpdatedTitle, recoveryKey,
          recoveryKeyTitle);
    }
    // Turns the numeric ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

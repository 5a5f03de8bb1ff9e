/*
 * Wraps the dialog_location_history layout so callers reach its title, progress bar, history list
 * and empty-state views through typed fields instead of id lookups. Both inflate overloads end in
 * bind, which resolves every child by id and fails at once if any is absent. bind can also be
 * called directly on a root that was inflated elsewhere. The instance holds only these view
 * references, which are final and stay fixed for its life.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class DialogLocationHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included empty-state layout, built in bind from the view found under
   * R.id.emptyViewLocate.
   */
  @NonNull
  public final LayoutEmptyBinding emptyViewLocate;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerLocationHistory;

  @NonNull
  public final TextView txtTitle;

  private DialogLocationHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEmptyBinding emptyViewLocate, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerLocationHistory, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.emptyViewLocate = emptyViewLocate;
    this.progressBar = progressBar;
    this.recyclerLocationHistory = recyclerLocationHistory;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false so the call returns the layout's own
    // root rather than the parent; attaching is done by hand below, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_location_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyViewLocate;
      View emptyViewLocate = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLocate == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyViewLocate = LayoutEmptyBinding.bind(emptyViewLocate);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerLocationHistory;
      RecyclerView recyclerLocationHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLocationHistory == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; a root of another type
      // raises ClassCastException here, after all lookups have passed.
      return new DialogLocationHistoryBinding((RelativeLayout) rootView, binding_emptyViewLocate,
          progressBar, recyclerLocationHistory, txtTitle);
    }
    // Example: if progressBar is absent, id still holds R.id.progressBar when the block is left,
    // so the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

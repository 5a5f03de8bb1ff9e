/*
 * Binds the fragment_history_details layout: a plain View bottomSheetController, an included
 * empty-state layout wrapped as LayoutEmptyBinding, a title TextView and a RecyclerView, all under
 * a ConstraintLayout root. inflate builds the tree and hands its root to bind. bind checks the
 * four children in that order and throws a NullPointerException naming the first missing id. On
 * success the binding stores the nested binding, not the raw included view.
 */
package com.calvodex.uem.toolscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.toolscore.R;
import com.calvodex.uem.uisdk.databinding.LayoutEmptyBinding;

public final class FragmentHistoryDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bottomSheetController;

  @NonNull
  public final LayoutEmptyBinding emptyViewHistoryDetail;

  @NonNull
  public final TextView historyDetailsTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentHistoryDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSheetController, @NonNull LayoutEmptyBinding emptyViewHistoryDetail,
      @NonNull TextView historyDetailsTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomSheetController = bottomSheetController;
    this.emptyViewHistoryDetail = emptyViewHistoryDetail;
    this.historyDetailsTitle = historyDetailsTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryDetailsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bottomSheetController;
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.emptyViewHistoryDetail;
      // Fetched as a plain View and then wrapped, because the field holds a LayoutEmptyBinding
      // rather than the view itself.
      View emptyViewHistoryDetail = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewHistoryDetail == null) {
        break missingId;
      }
      // Created before the title and list are looked up, so this nested bind runs even when a
      // later lookup fails and throws.
      LayoutEmptyBinding binding_emptyViewHistoryDetail = LayoutEmptyBinding.bind(emptyViewHistoryDetail);

      id = R.id.historyDetailsTitle;
      TextView historyDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyDetailsTitle == null) {
        break missingId;
      }

      // The required id here is recycler_view, with an underscore, unlike the recyclerView id that
      // FragmentHistoryBinding looks up for its list; a missing view is reported under
      // recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentHistoryDetailsBinding((ConstraintLayout) rootView, bottomSheetController,
          binding_emptyViewHistoryDetail, historyDetailsTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

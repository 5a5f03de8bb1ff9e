/*
 * Gives typed references to the views of the actions bottom sheet: inflate() creates the layout
 * and passes it to bind(), which resolves every required child by id and throws naming the first
 * one missing. The included empty layout is the exception: it is found like any other view and
 * then bound by LayoutEmptyBinding, whose binding the field keeps.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.uisdk.R;

/**
 * Binding for fragment_common_action_bottom_sheet, the actions sheet. emptyViewActions holds the
 * binding of its included empty layout.
 */
public final class FragmentCommonActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionsTitleTv;

  @NonNull
  public final View bottomSheetController;

  @NonNull
  public final LayoutEmptyBinding emptyViewActions;

  @NonNull
  public final TextView needMoreActionsFooter;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCommonActionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionsTitleTv, @NonNull View bottomSheetController,
      @NonNull LayoutEmptyBinding emptyViewActions, @NonNull TextView needMoreActionsFooter,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionsTitleTv = actionsTitleTv;
    this.bottomSheetController = bottomSheetController;
    this.emptyViewActions = emptyViewActions;
    this.needMoreActionsFooter = needMoreActionsFooter;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the layout file are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the binding always wraps the layout's own root;
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_common_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonActionBottomSheetBinding bind(@NonNull View rootView) {
    // On a break, id names the first view that was not found.
    int id;
    // Lookups run in field order, so with several views missing the error names the earliest in
    // this sequence.
    missingId: {
      id = R.id.actionsTitleTv;
      TextView actionsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (actionsTitleTv == null) {
        break missingId;
      }

      id = R.id.bottomSheetController;
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.emptyViewActions;
      // Found as a plain View by the id the include tag gives it; its children are bound just
      // below.
      View emptyViewActions = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewActions == null) {
        break missingId;
      }
      // Bound as soon as it is found, so the later lookups run only after the included layout has
      // been bound.
      LayoutEmptyBinding binding_emptyViewActions = LayoutEmptyBinding.bind(emptyViewActions);

      id = R.id.needMoreActionsFooter;
      TextView needMoreActionsFooter = ViewBindings.findChildViewById(rootView, id);
      if (needMoreActionsFooter == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Like the other lookups, this searches below rootView and never matches the root itself.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentCommonActionBottomSheetBinding((LinearLayout) rootView, actionsTitleTv,
          bottomSheetController, binding_emptyViewActions, needMoreActionsFooter, recyclerView);
    }
    // The message carries the full resource name, e.g. one ending in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

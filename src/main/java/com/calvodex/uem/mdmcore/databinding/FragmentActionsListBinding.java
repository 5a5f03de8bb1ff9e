/*
 * Binds the fragment_actions_list layout, whose NestedScrollView root holds a title, an apply
 * button, a refresh icon, a list of actions, a footer text, an empty-state layout and a plain view
 * under the bottomSheetController id. inflate creates the tree and delegates to bind, which checks
 * the seven children one by one. It stops at the first missing id with a NullPointerException
 * naming it. Fields are public and final, so callers read the views directly and the set cannot
 * change after binding.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.mdmcore.R;

public final class FragmentActionsListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView actionsTitleTv;

  @NonNull
  public final Button applyBtn;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View bottomSheetController;

  /**
   * Wrapper for the included empty-state layout, built inside bind from the view with id
   * emptyViewActions.
   */
  @NonNull
  public final LayoutEmptyBinding emptyViewActions;

  @NonNull
  public final TextView needMoreActionsFooter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView refresh;

  private FragmentActionsListBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView actionsTitleTv, @NonNull Button applyBtn,
      @NonNull View bottomSheetController, @NonNull LayoutEmptyBinding emptyViewActions,
      @NonNull TextView needMoreActionsFooter, @NonNull RecyclerView recyclerView,
      @NonNull ImageView refresh) {
    this.rootView = rootView;
    this.actionsTitleTv = actionsTitleTv;
    this.applyBtn = applyBtn;
    this.bottomSheetController = bottomSheetController;
    this.emptyViewActions = emptyViewActions;
    this.needMoreActionsFooter = needMoreActionsFooter;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_actions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionsTitleTv;
      TextView actionsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (actionsTitleTv == null) {
        break missingId;
      }

      id = R.id.applyBtn;
      Button applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.bottomSheetController;
      View bottomSheetController = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetController == null) {
        break missingId;
      }

      id = R.id.emptyViewActions;
      View emptyViewActions = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewActions == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyViewActions = LayoutEmptyBinding.bind(emptyViewActions);

      id = R.id.needMoreActionsFooter;
      TextView needMoreActionsFooter = ViewBindings.findChildViewById(rootView, id);
      if (needMoreActionsFooter == null) {
        break missingId;
      }

      // The id resource is recycler_view while the field is recyclerView, so a missing list is
      // reported under recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with the nested empty-state binding
      // passed in place of its raw view.
      return new FragmentActionsListBinding((NestedScrollView) rootView, actionsTitleTv, applyBtn,
          bottomSheetController, binding_emptyViewActions, needMoreActionsFooter, recyclerView,
          refresh);
    }
    // Example: if refresh alone is missing, every earlier lookup succeeds, id ends as
    // R.id.refresh, and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the tools-settings layout: inflate loads the layout resource and hands its
 * root to bind, which finds the empty-state child and the list child by ID and keeps them in
 * public fields. An instance exists only once both children are found, so holders can use the
 * fields without null checks; a missing child raises an exception naming its resource ID instead.
 */
package com.calvodex.uem.toolscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.toolscore.R;
import com.calvodex.uem.uisdk.databinding.LayoutEmptyBinding;

public final class FragmentToolsSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutEmptyBinding emptyView;

  @NonNull
  public final RecyclerView toolsSettingsList;

  private FragmentToolsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyBinding emptyView, @NonNull RecyclerView toolsSettingsList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.toolsSettingsList = toolsSettingsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done by addView below, so the returned binding
    // always wraps the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_tools_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyView = LayoutEmptyBinding.bind(emptyView);

      id = R.id.toolsSettingsList;
      RecyclerView toolsSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (toolsSettingsList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentToolsSettingsBinding((ConstraintLayout) rootView, binding_emptyView,
          toolsSettingsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

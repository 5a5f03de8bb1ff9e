/*
 * Gives typed access to the views of the enrollment templates selection layout: a title text, an
 * apply button, a bottom-sheet controller view, an included empty-state layout and a list. The
 * inflate overloads inflate that layout resource through ViewDataBinding.inflateInternal, and the
 * bind overloads attach to a view that is already inflated. The overloads that take no component
 * pass DataBindingUtil's default component to their component-taking twin. The views arrive
 * through the constructor from a concrete subclass and are stored once in final fields.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.calvodex.uem.mdmcore.R;

/**
 * Abstract, so a subclass does the view lookup and callers only ever use the public final view
 * fields.
 */
public abstract class FragmentEnrollmentTemplatesSelectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionsTitleTv;

  @NonNull
  public final MaterialButton applyBtn;

  @NonNull
  public final View bottomSheetController;

  /**
   * A binding for the included empty-state layout rather than a plain view, so its inner views are
   * reached through this object.
   */
  @NonNull
  public final LayoutEmptyBinding emptyViewActions;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The binding component, root and local field count go straight to ViewDataBinding; the
   * remaining arguments are the views that the fields expose.
   */
  protected FragmentEnrollmentTemplatesSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actionsTitleTv, MaterialButton applyBtn,
      View bottomSheetController, LayoutEmptyBinding emptyViewActions, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsTitleTv = actionsTitleTv;
    this.applyBtn = applyBtn;
    this.bottomSheetController = bottomSheetController;
    this.emptyViewActions = emptyViewActions;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentEnrollmentTemplatesSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnrollmentTemplatesSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, root still supplies layout params for the inflated view but does
    // not receive it as a child.
    return ViewDataBinding.<FragmentEnrollmentTemplatesSelectionBinding>inflateInternal(inflater, R.layout.fragment_enrollment_templates_selection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnrollmentTemplatesSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnrollmentTemplatesSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false inflates a detached view, so the caller must add it to
    // a parent later.
    return ViewDataBinding.<FragmentEnrollmentTemplatesSelectionBinding>inflateInternal(inflater, R.layout.fragment_enrollment_templates_selection, null, false, component);
  }

  public static FragmentEnrollmentTemplatesSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnrollmentTemplatesSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from this same layout id, since bind resolves
    // the binding class from that id.
    return (FragmentEnrollmentTemplatesSelectionBinding)bind(component, view, R.layout.fragment_enrollment_templates_selection);
  }
}

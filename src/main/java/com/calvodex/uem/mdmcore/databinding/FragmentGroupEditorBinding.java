/*
 * Gives typed, non-null references to the views of the group editor layout, which has a
 * ConstraintLayout at its root. Both inflate methods build the view tree from
 * R.layout.fragment_group_editor and pass it to bind. bind looks up each child by id and calls the
 * private constructor only after all of them are found, so an instance never holds a null field.
 * If any id is absent, bind throws instead of returning a partial object. Callers then reach the
 * widgets through the public final fields, and getRoot returns the top of the tree.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.uem.mdmcore.R;

public final class FragmentGroupEditorBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout; bind fills it by casting the root it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton actionBtn;

  @NonNull
  public final TextInputEditText description;

  @NonNull
  public final TextInputLayout descriptionLayout;

  @NonNull
  public final View groupDividerView;

  @NonNull
  public final ImageView groupExpandArrow;

  @NonNull
  public final TextInputEditText groupName;

  @NonNull
  public final TextInputLayout groupNameLayout;

  @NonNull
  public final ConstraintLayout groupSelectionContainer;

  @NonNull
  public final AutoCompleteTextView groupType;

  @NonNull
  public final TextInputEditText groupTypeDisabled;

  @NonNull
  public final TextInputLayout groupTypeDisabledLayout;

  @NonNull
  public final TextInputLayout groupTypeLayout;

  @NonNull
  public final ConstraintLayout memberSelectionContainer;

  @NonNull
  public final ConstraintLayout memberSelectionInfoContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView selectedMemberTextView;

  @NonNull
  public final TextView selectedMemberTextViewContent;

  @NonNull
  public final RecyclerView targetMembersList;

  private FragmentGroupEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton actionBtn, @NonNull TextInputEditText description,
      @NonNull TextInputLayout descriptionLayout, @NonNull View groupDividerView,
      @NonNull ImageView groupExpandArrow, @NonNull TextInputEditText groupName,
      @NonNull TextInputLayout groupNameLayout,
      @NonNull ConstraintLayout groupSelectionContainer, @NonNull AutoCompleteTextView groupType,
      @NonNull TextInputEditText groupTypeDisabled,
      @NonNull TextInputLayout groupTypeDisabledLayout, @NonNull TextInputLayout groupTypeLayout,
      @NonNull ConstraintLayout memberSelectionContainer,
      @NonNull ConstraintLayout memberSelectionInfoContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView selectedMemberTextView, @NonNull TextView selectedMemberTextViewContent,
      @NonNull RecyclerView targetMembersList) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.groupDividerView = groupDividerView;
    this.groupExpandArrow = groupExpandArrow;
    this.groupName = groupName;
    this.groupNameLayout = groupNameLayout;
    this.groupSelectionContainer = groupSelectionContainer;
    this.groupType = groupType;
    this.groupTypeDisabled = groupTypeDisabled;
    this.groupTypeDisabledLayout = groupTypeDisabledLayout;
    this.groupTypeLayout = groupTypeLayout;
    this.memberSelectionContainer = memberSelectionContainer;
    this.memberSelectionInfoContainer = memberSelectionInfoContainer;
    this.progressBar = progressBar;
    this.selectedMemberTextView = selectedMemberTextView;
    this.selectedMemberTextViewContent = selectedMemberTextViewContent;
    this.targetMembersList = targetMembersList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the new root is attached nowhere, and with no container to
   * build them its own layout_ attributes produce no layout params.
   */
  @NonNull
  public static FragmentGroupEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so the parent
    // serves only to build layout params for the root; the view is then added by hand below, which
    // means attachToParent true requires a non-null parent, or addView is called on null.
    View root = inflater.inflate(R.layout.fragment_group_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing the exception is thrown
    // while the root is already a child of the parent.
    return bind(root);
  }

  /**
   * Accepts any inflated tree, not only one from inflate; rootView must be a ConstraintLayout,
   * because the final constructor call casts it, and a ClassCastException would follow only after
   * every lookup has passed.
   */
  @NonNull
  public static FragmentGroupEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id lives outside the labeled block and is reassigned before each lookup, so a break leaves
    // it holding the id that failed; the lookups run in a fixed order and stop at the first miss,
    // so only one id is reported even when several are missing.
    missingId: {
      id = R.id.action_btn;
      // The generic result is assigned straight to the declared widget type, so a view that has
      // this id but a different class ends as a ClassCastException here, not as the missing-id
      // error below.
      ExtendedFloatingActionButton actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextInputEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      TextInputLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.groupDividerView;
      View groupDividerView = ViewBindings.findChildViewById(rootView, id);
      if (groupDividerView == null) {
        break missingId;
      }

      id = R.id.groupExpandArrow;
      ImageView groupExpandArrow = ViewBindings.findChildViewById(rootView, id);
      if (groupExpandArrow == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextInputEditText groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.groupNameLayout;
      TextInputLayout groupNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupNameLayout == null) {
        break missingId;
      }

      id = R.id.groupSelectionContainer;
      ConstraintLayout groupSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupSelectionContainer == null) {
        break missingId;
      }

      id = R.id.groupType;
      AutoCompleteTextView groupType = ViewBindings.findChildViewById(rootView, id);
      if (groupType == null) {
        break missingId;
      }

      id = R.id.groupTypeDisabled;
      TextInputEditText groupTypeDisabled = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeDisabled == null) {
        break missingId;
      }

      id = R.id.groupTypeDisabledLayout;
      TextInputLayout groupTypeDisabledLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeDisabledLayout == null) {
        break missingId;
      }

      id = R.id.groupTypeLayout;
      TextInputLayout groupTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeLayout == null) {
        break missingId;
      }

      id = R.id.memberSelectionContainer;
      ConstraintLayout memberSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberSelectionContainer == null) {
        break missingId;
      }

      id = R.id.memberSelectionInfoContainer;
      ConstraintLayout memberSelectionInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberSelectionInfoContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectedMemberTextView;
      TextView selectedMemberTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedMemberTextView == null) {
        break missingId;
      }

      id = R.id.selectedMemberTextViewContent;
      TextView selectedMemberTextViewContent = ViewBindings.findChildViewById(rootView, id);
      if (selectedMemberTextViewContent == null) {
        break missingId;
      }

      id = R.id.targetMembersList;
      RecyclerView targetMembersList = ViewBindings.findChildViewById(rootView, id);
      if (targetMembersList == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the arguments must follow the
      // constructor's parameter order, because several share a type (three TextInputEditText, four
      // TextInputLayout), and a swap among those would still compile.
      return new FragmentGroupEditorBinding((ConstraintLayout) rootView, actionBtn, description,
          descriptionLayout, groupDividerView, groupExpandArrow, groupName, groupNameLayout,
          groupSelectionContainer, groupType, groupTypeDisabled, groupTypeDisabledLayout,
          groupTypeLayout, memberSelectionContainer, memberSelectionInfoContainer, progressBar,
          selectedMemberTextView, selectedMemberTextViewContent, targetMembersList);
    }
    // Turns the integer id into its full resource name: if action_btn is found but description is
    // missing, id still holds R.id.description, and the message ends in id/description rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Because it is a NullPointerException, a caller that catches that type also catches a layout
    // that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

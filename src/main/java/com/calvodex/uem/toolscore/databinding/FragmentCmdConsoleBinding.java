/*
 * Binds the fragment_cmd_console layout, whose ConstraintLayout root holds a console TextView, a
 * ScrollView, a progress bar, a CommandPromptEditText, a ViewPager2 and a RecyclerView. inflate
 * builds the tree, and bind looks up the six children in order. bind throws a NullPointerException
 * with the resource name of the first absent id. The root is exposed twice, through getRoot and
 * through the public root field, and both refer to the same object.
 */
package com.calvodex.uem.toolscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calvodex.uem.toolscore.R;
import com.calvodex.uem.toolscore.sysmngr.view.CommandPromptEditText;

public final class FragmentCmdConsoleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cmdConsole;

  @NonNull
  public final ScrollView cmdConsoleContainer;

  @NonNull
  public final ProgressBar cmdPromptProgress;

  /**
   * Typed as CommandPromptEditText, so the view under this id must be that class or a subclass;
   * otherwise the assignment from findChildViewById fails with a ClassCastException.
   */
  @NonNull
  public final CommandPromptEditText dummyEditText;

  @NonNull
  public final ViewPager2 keyContainer;

  /**
   * Same object as rootView; it is not looked up, because it is the layout root itself.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView suggestionRecycler;

  private FragmentCmdConsoleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cmdConsole, @NonNull ScrollView cmdConsoleContainer,
      @NonNull ProgressBar cmdPromptProgress, @NonNull CommandPromptEditText dummyEditText,
      @NonNull ViewPager2 keyContainer, @NonNull ConstraintLayout root,
      @NonNull RecyclerView suggestionRecycler) {
    this.rootView = rootView;
    this.cmdConsole = cmdConsole;
    this.cmdConsoleContainer = cmdConsoleContainer;
    this.cmdPromptProgress = cmdPromptProgress;
    this.dummyEditText = dummyEditText;
    this.keyContainer = keyContainer;
    this.root = root;
    this.suggestionRecycler = suggestionRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCmdConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCmdConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cmd_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCmdConsoleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in the order cmdConsole, cmdConsoleContainer, cmdPromptProgress, dummyEditText,
    // keyContainer, suggestionRecycler; the root is taken between keyContainer and
    // suggestionRecycler without a null check.
    missingId: {
      id = R.id.cmdConsole;
      TextView cmdConsole = ViewBindings.findChildViewById(rootView, id);
      if (cmdConsole == null) {
        break missingId;
      }

      id = R.id.cmdConsoleContainer;
      ScrollView cmdConsoleContainer = ViewBindings.findChildViewById(rootView, id);
      if (cmdConsoleContainer == null) {
        break missingId;
      }

      id = R.id.cmdPromptProgress;
      ProgressBar cmdPromptProgress = ViewBindings.findChildViewById(rootView, id);
      if (cmdPromptProgress == null) {
        break missingId;
      }

      id = R.id.dummyEditText;
      CommandPromptEditText dummyEditText = ViewBindings.findChildViewById(rootView, id);
      if (dummyEditText == null) {
        break missingId;
      }

      id = R.id.keyContainer;
      ViewPager2 keyContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyContainer == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is cast directly; this step
      // can never trigger the missing-id error, only a ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.suggestionRecycler;
      RecyclerView suggestionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestionRecycler == null) {
        break missingId;
      }

      // rootView is cast again here, so the private rootView field and the public root field hold
      // the same reference.
      return new FragmentCmdConsoleBinding((ConstraintLayout) rootView, cmdConsole,
          cmdConsoleContainer, cmdPromptProgress, dummyEditText, keyContainer, root,
          suggestionRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

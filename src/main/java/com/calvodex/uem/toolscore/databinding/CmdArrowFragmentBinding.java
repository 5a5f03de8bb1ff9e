/*
 * Gives typed access to the five child views of the cmd_arrow_fragment layout: one TextView and
 * four LinearLayouts. inflate builds the layout without attaching it to a parent and passes the
 * root to bind. bind looks up each child in order and returns a binding only when all five exist;
 * otherwise it throws a NullPointerException naming the first missing id. getRoot exposes the
 * ConstraintLayout root.
 */
package com.calvodex.uem.toolscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.toolscore.R;

public final class CmdArrowFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cmdUserText;

  @NonNull
  public final LinearLayout ctrlC;

  @NonNull
  public final LinearLayout downArrow;

  @NonNull
  public final LinearLayout upArrow;

  @NonNull
  public final LinearLayout userToggle;

  private CmdArrowFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cmdUserText, @NonNull LinearLayout ctrlC, @NonNull LinearLayout downArrow,
      @NonNull LinearLayout upArrow, @NonNull LinearLayout userToggle) {
    this.rootView = rootView;
    this.cmdUserText = cmdUserText;
    this.ctrlC = ctrlC;
    this.downArrow = downArrow;
    this.upArrow = upArrow;
    this.userToggle = userToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmdArrowFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmdArrowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root; attachment, if requested, is done
    // separately below, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.cmd_arrow_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmdArrowFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in the order cmdUserText, ctrlC, downArrow, upArrow, userToggle; with both
    // arrows missing, the error names downArrow because it is checked first.
    missingId: {
      id = R.id.cmdUserText;
      TextView cmdUserText = ViewBindings.findChildViewById(rootView, id);
      if (cmdUserText == null) {
        break missingId;
      }

      id = R.id.ctrlC;
      LinearLayout ctrlC = ViewBindings.findChildViewById(rootView, id);
      if (ctrlC == null) {
        break missingId;
      }

      id = R.id.downArrow;
      LinearLayout downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.upArrow;
      LinearLayout upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      id = R.id.userToggle;
      LinearLayout userToggle = ViewBindings.findChildViewById(rootView, id);
      if (userToggle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws a ClassCastException if the view handed to bind has a
      // different root type.
      return new CmdArrowFragmentBinding((ConstraintLayout) rootView, cmdUserText, ctrlC,
          downArrow, upArrow, userToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

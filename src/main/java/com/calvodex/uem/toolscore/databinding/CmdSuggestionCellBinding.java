/*
 * Binds the cmd_suggestion_cell layout, exposing a TextView cmd and an ImageView cmdDescIcon under
 * a ConstraintLayout root. Callers inflate it, optionally into a parent. bind confirms that both
 * children exist before it builds the binding. If either child is absent, bind throws a
 * NullPointerException naming the first one missing in lookup order.
 */
package com.calvodex.uem.toolscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.toolscore.R;

public final class CmdSuggestionCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cmd;

  @NonNull
  public final ImageView cmdDescIcon;

  private CmdSuggestionCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cmd,
      @NonNull ImageView cmdDescIcon) {
    this.rootView = rootView;
    this.cmd = cmd;
    this.cmdDescIcon = cmdDescIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmdSuggestionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmdSuggestionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while the attach flag is false applies the parent's layout parameters to the
    // root without adding it, so a caller can pass attachToParent false and add the view later.
    View root = inflater.inflate(R.layout.cmd_suggestion_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmdSuggestionCellBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cmd;
      TextView cmd = ViewBindings.findChildViewById(rootView, id);
      if (cmd == null) {
        break missingId;
      }

      id = R.id.cmdDescIcon;
      ImageView cmdDescIcon = ViewBindings.findChildViewById(rootView, id);
      if (cmdDescIcon == null) {
        break missingId;
      }

      // Reached only when both cmd and cmdDescIcon were found; if both are missing, the error
      // names cmd because it is checked first.
      return new CmdSuggestionCellBinding((ConstraintLayout) rootView, cmd, cmdDescIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

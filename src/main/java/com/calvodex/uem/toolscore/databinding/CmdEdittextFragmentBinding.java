/*
 * Wraps the cmd_edittext_fragment layout, whose ConstraintLayout root holds one required EditText,
 * commandInput. inflate builds the view tree and passes its root to bind, which either returns the
 * binding or throws a NullPointerException carrying the missing id's resource name.
 */
package com.calvodex.uem.toolscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.uem.toolscore.R;

public final class CmdEdittextFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText commandInput;

  private CmdEdittextFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText commandInput) {
    this.rootView = rootView;
    this.commandInput = commandInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmdEdittextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CmdEdittextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cmd_edittext_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CmdEdittextFragmentBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if replaces a labelled block: a null lookup throws at
    // once with the id's resource name; otherwise the root is cast and wrapped.
    int id = R.id.commandInput;
    EditText commandInput = ViewBindings.findChildViewById(rootView, id);
    if (commandInput == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CmdEdittextFragmentBinding((ConstraintLayout) rootView, commandInput);
  }
}

package com.calvodex.uem.patchcore.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvodex.uem.patchcore.R;

/**
 * Binding for layout_empty as the patch core's layouts include it.
 */
public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final Button actionTitle;
  @NonNull
  public final ConstraintLayout clEmptyLayout;
  @NonNull
  public final ImageView imgEmpty;
  @NonNull
  public final ProgressBar progressCircular;
  @NonNull
  public final ConstraintLayout progressLayout;
  @NonNull
  public final TextView progressText;
  @NonNull
  public final TextView txtTopic;

  private LayoutEmptyBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    this.actionTitle = rootView.findViewById(R.id.actionTitle);
    this.clEmptyLayout = rootView.findViewById(R.id.clEmptyLayout);
    this.imgEmpty = rootView.findViewById(R.id.imgEmpty);
    this.progressCircular = rootView.findViewById(R.id.progress_circular);
    this.progressLayout = rootView.findViewById(R.id.progressLayout);
    this.progressText = rootView.findViewById(R.id.progress_text);
    this.txtTopic = rootView.findViewById(R.id.txtTopic);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    return new LayoutEmptyBinding((RelativeLayout) rootView);
  }
}

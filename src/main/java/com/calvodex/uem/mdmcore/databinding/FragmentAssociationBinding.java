/*
 * Binds the fragment_association layout under a ConstraintLayout root. It holds a selected-store
 * text, an associate control in its own container, a tab layout and a ViewPager2 inside a details
 * container, a progress bar and an empty-state layout. inflate creates the tree and hands the root
 * to bind, which resolves the eight children in declaration order and throws, naming the first
 * missing one. The empty-state child is wrapped in a LayoutEmptyBinding as part of that call.
 */
package com.calvodex.uem.mdmcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.uem.mdmcore.R;

public final class FragmentAssociationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView despite its name, so only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView associateBtn;

  /**
   * Container of associateBtn, a separate ConstraintLayout found by its own id.
   */
  @NonNull
  public final ConstraintLayout associateBtnContainer;

  @NonNull
  public final TabLayout detailTabLayout;

  /**
   * This binding does not link the ViewPager2 to detailTabLayout, so any tab-to-page wiring is
   * left to the caller.
   */
  @NonNull
  public final ViewPager2 detailViewPager;

  @NonNull
  public final ConstraintLayout detailsContainer;

  @NonNull
  public final LayoutEmptyBinding emptyViewGroupDetail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView selectedBusinessStoreText;

  private FragmentAssociationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView associateBtn, @NonNull ConstraintLayout associateBtnContainer,
      @NonNull TabLayout detailTabLayout, @NonNull ViewPager2 detailViewPager,
      @NonNull ConstraintLayout detailsContainer, @NonNull LayoutEmptyBinding emptyViewGroupDetail,
      @NonNull ProgressBar progressBar, @NonNull TextView selectedBusinessStoreText) {
    this.rootView = rootView;
    this.associateBtn = associateBtn;
    this.associateBtnContainer = associateBtnContainer;
    this.detailTabLayout = detailTabLayout;
    this.detailViewPager = detailViewPager;
    this.detailsContainer = detailsContainer;
    this.emptyViewGroupDetail = emptyViewGroupDetail;
    this.progressBar = progressBar;
    this.selectedBusinessStoreText = selectedBusinessStoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_association, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssociationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.associateBtn;
      TextView associateBtn = ViewBindings.findChildViewById(rootView, id);
      if (associateBtn == null) {
        break missingId;
      }

      id = R.id.associateBtnContainer;
      ConstraintLayout associateBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (associateBtnContainer == null) {
        break missingId;
      }

      id = R.id.detailTabLayout;
      TabLayout detailTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailTabLayout == null) {
        break missingId;
      }

      id = R.id.detailViewPager;
      ViewPager2 detailViewPager = ViewBindings.findChildViewById(rootView, id);
      if (detailViewPager == null) {
        break missingId;
      }

      id = R.id.detailsContainer;
      ConstraintLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.emptyViewGroupDetail;
      // The raw view found here is not kept; only the LayoutEmptyBinding built from it is passed
      // to the constructor.
      View emptyViewGroupDetail = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewGroupDetail == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_emptyViewGroupDetail = LayoutEmptyBinding.bind(emptyViewGroupDetail);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectedBusinessStoreText;
      TextView selectedBusinessStoreText = ViewBindings.findChildViewById(rootView, id);
      if (selectedBusinessStoreText == null) {
        break missingId;
      }

      // Nine references go to the constructor, the cast root plus eight children, in the parameter
      // order the constructor declares.
      return new FragmentAssociationBinding((ConstraintLayout) rootView, associateBtn,
          associateBtnContainer, detailTabLayout, detailViewPager, detailsContainer,
          binding_emptyViewGroupDetail, progressBar, selectedBusinessStoreText);
    }
    // Example: if detailViewPager is missing, the first three lookups pass, id is left as
    // R.id.detailViewPager, and getResourceName turns it into the full name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

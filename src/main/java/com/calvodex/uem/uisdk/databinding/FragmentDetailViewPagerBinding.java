/*
 * Connects the tab bar and pager of fragment_detail_view_pager to typed fields. Both inflate
 * overloads end in bind, which requires both views under the root. bind then passes them, with the
 * root cast to LinearLayout, to the private constructor, so only bind creates an instance.
 */
package com.calvodex.uem.uisdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import com.calvodex.uem.uisdk.R;

/**
 * Binding for fragment_detail_view_pager: the tabs of a details screen over their pages.
 */
public final class FragmentDetailViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout detailsTabLayout;

  @NonNull
  public final ViewPager2 detailsViewPager;

  private FragmentDetailViewPagerBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout detailsTabLayout, @NonNull ViewPager2 detailsViewPager) {
    this.rootView = rootView;
    this.detailsTabLayout = detailsTabLayout;
    this.detailsViewPager = detailsViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root instead of parent. Attaching is done
    // by hand afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_detail_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailViewPagerBinding bind(@NonNull View rootView) {
    // On a break, id names the first view that was not found.
    int id;
    // detailsTabLayout is checked before detailsViewPager, so when both are missing the message
    // names detailsTabLayout.
    missingId: {
      id = R.id.detailsTabLayout;
      TabLayout detailsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsTabLayout == null) {
        break missingId;
      }

      id = R.id.detailsViewPager;
      ViewPager2 detailsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (detailsViewPager == null) {
        break missingId;
      }

      return new FragmentDetailViewPagerBinding((LinearLayout) rootView, detailsTabLayout,
          detailsViewPager);
    }
    // Resolves the failing id to its package:id/name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

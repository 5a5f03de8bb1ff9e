/*
 * Wraps the dashboard_pie_chart_item layout: a CardView root with five required descendants,
 * namely a ConstraintLayout cell, a MaterialDivider, a ChartContainer, an ImageView and a title
 * TextView. Inflation always ends in bind, which resolves the five IDs in declaration order. It
 * builds the binding only when every view is present; otherwise it throws, naming the first absent
 * ID. Holders of the binding use its final public fields and get the card from getRoot.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.calvodex.desktopcentral.R;
import com.zoho.charts.plot.container.ChartContainer;

public final class DashboardPieChartItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout chartCellLayout;

  @NonNull
  public final MaterialDivider chartLegendDivider;

  /**
   * Typed as the chart library's ChartContainer so callers can configure the chart without
   * casting. A view of another type under this ID raises ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final ChartContainer chartViewContainer;

  @NonNull
  public final ImageView selectArrowExplore;

  @NonNull
  public final TextView titleTextView;

  private DashboardPieChartItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout chartCellLayout, @NonNull MaterialDivider chartLegendDivider,
      @NonNull ChartContainer chartViewContainer, @NonNull ImageView selectArrowExplore,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.chartCellLayout = chartCellLayout;
    this.chartLegendDivider = chartLegendDivider;
    this.chartViewContainer = chartViewContainer;
    this.selectArrowExplore = selectArrowExplore;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardPieChartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardPieChartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it even when the root
    // is not attached. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dashboard_pie_chart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardPieChartItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order; the first missing view ends the block with id still holding that
    // view's ID, which the message below reports.
    missingId: {
      id = R.id.chartCellLayout;
      ConstraintLayout chartCellLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartCellLayout == null) {
        break missingId;
      }

      id = R.id.chartLegendDivider;
      MaterialDivider chartLegendDivider = ViewBindings.findChildViewById(rootView, id);
      if (chartLegendDivider == null) {
        break missingId;
      }

      id = R.id.chartViewContainer;
      ChartContainer chartViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartViewContainer == null) {
        break missingId;
      }

      id = R.id.selectArrowExplore;
      ImageView selectArrowExplore = ViewBindings.findChildViewById(rootView, id);
      if (selectArrowExplore == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView must itself be the CardView, because the lookups above search only beneath it and
      // never match the root.
      return new DashboardPieChartItemBinding((CardView) rootView, chartCellLayout,
          chartLegendDivider, chartViewContainer, selectArrowExplore, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

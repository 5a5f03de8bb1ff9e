/*
 * Binds the dashboard_chart_list layout to typed fields. The layout is a ConstraintLayout holding
 * a recycler list, an overview card with its text, and a chart container. bind finds each of the
 * four children by id in a fixed order and throws naming the first one missing, so every public
 * field is non-null on success.
 */
package com.calvodex.desktopcentral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.desktopcentral.R;
import com.zoho.charts.plot.container.ChartContainer;

public final class DashboardChartListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dashboardListView;

  @NonNull
  public final CardView overViewCardView;

  @NonNull
  public final TextView overViewTextView;

  @NonNull
  public final ChartContainer pieChartView;

  /**
   * Private; bind supplies all four children only after each has been found.
   */
  private DashboardChartListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dashboardListView, @NonNull CardView overViewCardView,
      @NonNull TextView overViewTextView, @NonNull ChartContainer pieChartView) {
    this.rootView = rootView;
    this.dashboardListView = dashboardListView;
    this.overViewCardView = overViewCardView;
    this.overViewTextView = overViewTextView;
    this.pieChartView = pieChartView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardChartListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardChartListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; addView attaches it afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_chart_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardChartListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run list, card, text, chart; if both the card and the chart are missing, only the
      // card is reported.
      id = R.id.dashboardListView;
      RecyclerView dashboardListView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardListView == null) {
        break missingId;
      }

      id = R.id.overViewCardView;
      CardView overViewCardView = ViewBindings.findChildViewById(rootView, id);
      if (overViewCardView == null) {
        break missingId;
      }

      id = R.id.overViewTextView;
      TextView overViewTextView = ViewBindings.findChildViewById(rootView, id);
      if (overViewTextView == null) {
        break missingId;
      }

      id = R.id.pieChartView;
      // The chart container is a library view type, so a view with this id but of another class
      // throws ClassCastException at this assignment.
      ChartContainer pieChartView = ViewBindings.findChildViewById(rootView, id);
      if (pieChartView == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed.
      return new DashboardChartListBinding((ConstraintLayout) rootView, dashboardListView,
          overViewCardView, overViewTextView, pieChartView);
    }
    // id holds the failing lookup, converted to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Shows an agent summary screen: onCreate inflates the layout, binds a five-slice agent install
 * status graph with zero counts, then requests "som/summary". A successful response is parsed into
 * summaryData. The install-status graph is then rebuilt with the real counts and total, and a bar
 * chart of agent last-contact buckets is drawn. A click passed to the graph's listener, or a tap
 * on a nonzero bar, opens SomComputerActivity with a filter list that preselects the chosen status
 * or contact range. Both cards stay invisible behind a progress bar until the request returns.
 */
package com.calvodex.desktopcentral.som.summary;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.som.computer.SomComputerActivity;
import com.calvodex.desktopcentral.som.summary.data.SomSummaryData;
import com.calvodex.desktopcentral.som.summary.data.UEMValueFormatter;
import com.zoho.charts.model.data.BaseDataSet;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.SingleChart;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.Description;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.container.ChartContainer;
import com.zoho.charts.plot.formatter.DefaultAxisValueFormatter;
import com.zoho.charts.plot.formatter.SIUnitFormat;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.IPlotOptions;
import com.zoho.charts.shape.BarShape;
import com.zoho.charts.shape.IPlotObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SomSummaryActivity  extends BaseDrawerActivity implements SingleChart.PreRenderCallBack {

    private CardView first_card, second_card;
    private ProgressBar progressBar;
    private TextView agentInContactLabel;
    /**
     * Bound with ButterKnife to the inflated graph_layout view in onCreate, then filled by
     * setGraphLayout once at startup and again after each successful response.
     */
    private GraphLayout graphLayout = new GraphLayout();
    /**
     * Holds the most recently parsed response; every graph and chart method reads its counts from
     * here.
     */
    private SomSummaryData summaryData = new SomSummaryData();
    /**
     * Used only as the object whose parseJSON is called; its return value is what gets stored in
     * summaryData.
     */
    private SomSummaryData somSummaryData = new SomSummaryData();
    /**
     * Must equal the number of entries in values, getChartTitles and getChartFilters, which all
     * hold five.
     */
    int noOfGraphs = 5;
    /**
     * Shared slice counts passed to GraphModel, kept in the same order as getChartTitles:
     * installed, installation failed, yet to install, uninstalled, uninstallation failed.
     */
    ArrayList<Integer> values = new ArrayList<>();
    /**
     * Assigned in the constructor, so it is already non-null when onCreate hands it to GraphModel.
     */
    ChartClickListener chartClickListener;
    private ListView listView;

    /**
     * The i-th filter belongs to the i-th title and value, so the status indexes 2, 5, 1, 3, 4
     * follow the title order rather than numeric order; each filter is selected and labelled with
     * that index's display value.
     */
    private ArrayList<FilterView> getChartFilters() {
        ArrayList<FilterView> filterViews = new ArrayList();
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 2, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[2]));
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 5, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[5]));
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 1, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[1]));
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 3, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[3]));
        filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 4, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[4]));
        return filterViews;
    }

    private ArrayList<String> getChartTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.dc_mobileapp_dashboard_installed));
        titles.add(getString(R.string.dc_mobileapp_som_install_failure));
        titles.add(getString(R.string.dc_mobileapp_dashboard_yet_to_install));
        titles.add(getString(R.string.dc_mobileapp_dashboard_uninstalled));
        titles.add(getString(R.string.dc_mobileapp_som_uninstall_failed));
        return titles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        somCurrentPosition = 0;

        LayoutInflater inflater = getLayoutInflater();
        // Content goes into the frameLayout provided by BaseDrawerActivity, so the findViewById
        // calls below only succeed after this inflate.
        inflater.inflate(R.layout.som_summary, frameLayout);
        titleText.setText(getString(R.string.dc_mobileapp_som_summary_title));
        // Registering this activity for snackbar errors here and again in onResume means it is
        // registered again when the user returns to the screen.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        first_card = (CardView) findViewById(R.id.first_card);
        second_card = (CardView) findViewById(R.id.os_card);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        agentInContactLabel = (TextView) findViewById(R.id.agent_in_contact_label);

        // On tablets the label gets 18sp text and margins of 100dp left and 70dp on the top, right
        // and bottom.
        if(Utilities.isTablet(getResources())){
            agentInContactLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) agentInContactLabel.getLayoutParams();
            layoutParams.setMargins((int)Utilities.convertDpToPx(100),(int)Utilities.convertDpToPx(70),(int)Utilities.convertDpToPx(70),(int)Utilities.convertDpToPx(70));
            agentInContactLabel.setLayoutParams(layoutParams);
        }

        LayoutInflater layoutInflater = getLayoutInflater();

        // listView is never assigned in this class, so this inflates with a null parent and
        // attachToRoot false; the view is attached to first_card further down.
        View view = layoutInflater
                .inflate(R.layout.graph_layout, listView, false);
        view.findViewById(R.id.bottomPadding).setVisibility(View.GONE);
        view.findViewById(R.id.topPadding).setVisibility(View.GONE);
        ButterKnife.bind(graphLayout, view);

        // Until the response arrives the graph shows five zero counts against a total of 100,
        // while the cards are hidden by getSummary anyway.
        values.add(0);
        values.add(0);
        values.add(0);
        values.add(0);
        values.add(0);
        GraphModel graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_mobileapp_common_agent_install_status), getChartTitles(), values, Utilities.getSomGraphColors(),
                getChartFilters(), 100, chartClickListener);
        graphLayout.setGraphLayout(this, graphModel, true);
        first_card.addView(view);
        // Called last because it changes the visibility of the cards, label and progress bar found
        // above.
        getSummary();
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(1);
        setItemSelectedInNavDrawer(101L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    /**
     * Clearing values first keeps the list at exactly five counts when it is refilled; the new
     * GraphModel uses summaryData.total as its total instead of the initial 100.
     */
    public void setGraphData() {
        values.clear();
        values.add(summaryData.installed);
        values.add(summaryData.installationFailed);
        values.add(summaryData.yetToInstall);
        values.add(summaryData.uninstalled);
        values.add(summaryData.uninstallationFailed);
        GraphModel graphModel;
        graphModel = new GraphModel(noOfGraphs, getString(R.string.dc_mobileapp_common_agent_install_status), getChartTitles(), values, Utilities.getSomGraphColors(),
                getChartFilters(), summaryData.total, chartClickListener);
        graphLayout.setGraphLayout(this, graphModel, true);

    }

    /**
     * The listener builds four unselected filters (domain, branch office, agent last contact, live
     * status) and appends the clicked FilterView last. It then starts SomComputerActivity with
     * them as "filterTags" and HAS_BACK_ACTIVITY_KEY set to true.
     */
    public SomSummaryActivity() {
       chartClickListener = view -> {

            ArrayList<FilterView> filterViews = new ArrayList<>();
            filterViews.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
            filterViews.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
            filterViews.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT, false, -1, ""));
            filterViews.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));
            filterViews.add(view);

            Intent intent = new Intent(SomSummaryActivity.this, SomComputerActivity.class);
            intent.putExtra("filterTags", filterViews);
            intent.putExtra("HAS_BACK_ACTIVITY_KEY",true);

            startActivity(intent);
        };

    }

    /**
     * Draws the agent last-contact distribution as five bars read from summaryData, and wires taps
     * on them to a filtered computer list.
     */
    public void createZBarChart() {

        HashMap<Double, String> dataValuesFormat = new HashMap<>();

        java.util.ArrayList<Float> barValues = new ArrayList<>();
        barValues.add(summaryData.equalsThree);
        barValues.add(summaryData.fourToSeven);
        barValues.add(summaryData.eightToFifteen);
        barValues.add(summaryData.sixteenToThirty);
        barValues.add(summaryData.greaterThirty);

        // Labels line up one-to-one with barValues, so bar i is labelled labels[i].
        List<String> labels = Arrays.asList("3", "4 - 7", "8 - 15", "16 - 30", "> 30");

        ArrayList<Entry> barEntryList = new ArrayList<Entry>();

        Float totalValue = 0f;

        // Sums the buckets and maps each value, widened to double, to its rounded integer text for
        // UEMValueFormatter; for example 12.6f gets the key 12.6 (as widened from float) and the
        // label "13". Equal bucket values share one key.
        for (int i = 0; i < 5; i++) {
            totalValue += barValues.get(i);
            barEntryList.add(new Entry(labels.get(i), barValues.get(i)));
            try {
                dataValuesFormat.put((double) (float) barValues.get(i), String.valueOf(Math.round(barValues.get(i))));
            } catch (Exception e) {
                dataValuesFormat.put(0d, "0");
            }
        }

        // When all five buckets are zero the label is shown. If the installed count is also zero
        // or less, its text is replaced by the no-data string and centred; otherwise the label
        // keeps its layout text. Any nonzero bucket hides it.
        if (totalValue == 0) {
            if (summaryData.installed <= 0) {
                agentInContactLabel.setText(R.string.dc_mobileapp_som_agents_nodata_label);
                agentInContactLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            agentInContactLabel.setVisibility(View.VISIBLE);
        } else {
            agentInContactLabel.setVisibility(View.GONE);
        }

        // One colour per bar, in the same bucket order as barValues.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#49ae48"));
        colors.add(Color.parseColor("#1273D7"));
        colors.add(Color.parseColor("#f1ad43"));
        colors.add(Color.parseColor("#ffd200"));
        colors.add(Color.parseColor("#f65854"));

        BaseDataSet barDataSet = new DataSet(barEntryList, "", ZChart.ChartType.BAR);

        // The formatter looks values up in dataValuesFormat, so bar labels show the rounded
        // integers built in the loop.
        barDataSet.setValueFormatter(new UEMValueFormatter(dataValuesFormat, true));
        barDataSet.setHighlightEnabled(true);
        barDataSet.setColors(colors);

        ArrayList<BaseDataSet> dataSets = new ArrayList<BaseDataSet>();
        dataSets.add(barDataSet);
        ChartData data = new ChartData(dataSets);
        data.setValueTextSize(12f);

        // instantiate returns the chart drawn in the layout's container; the pre-render callbacks
        // go to the three empty overrides at the end of this class.
        ChartContainer chartContainer = findViewById(R.id.chart);
        ZChart singleChart = chartContainer.instantiate();
        singleChart.setPreRenderCallBack(this);
        chartContainer.legend.setEnable(false);

        //Disable tooltip
        chartContainer.tooltipView.setEnable(false);

        //Disable description text
        Description description = new Description();
        description.setText("");
        singleChart.setDescription(description);

        //Animation
        singleChart.animateY(1000);

        // No pinch-zoom
        singleChart.setDragEnabled(false);
        singleChart.setScaleEnabled(false);

        singleChart.setData(data, true);
        XAxis xAxis = singleChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setAxisLineColor(R.color.black);

        // The left axis is created here rather than fetched; axis labels go through
        // DefaultAxisValueFormatter with SIUnitFormat.
        YAxis leftAxis = singleChart.createYAxis(YAxis.AxisDependency.LEFT);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);

        leftAxis.setValueFormatter(new DefaultAxisValueFormatter(new SIUnitFormat()));

        leftAxis.setAxisLineColor(R.color.black);

        // Only a non-null bar whose entry is valid and has a y above zero navigates. Its position
        // is found by reference comparison against barEntryList, and stays -1 if no entry matches.
        singleChart.tapEventListener.handler = (event, shape, plot, recognizer) -> {
            BarShape barShape = (BarShape) shape;
            if (barShape != null) {
                Entry barEntry = (Entry) barShape.getData();
                if (barEntry.isValidEntry() && barEntry.getY() > 0) {
                    int index = -1;
                    for (int i = 0; i < barEntryList.size(); i++) {
                        Entry entry = barEntryList.get(i);
                        if (entry == barEntry) {
                            index = i;
                            break;
                        }
                    }

                    ArrayList<FilterView> filterViews = new ArrayList<>();

                    filterViews.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    filterViews.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                    // Install status is left unselected here, unlike the graph clicks, so the list
                    // is narrowed only by last contact.
                    filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, false, -1, ""));

                    // The last-contact filter index is the bar position plus one; tapping "4 - 7"
                    // (position 1) selects display value 2, and an unmatched tap (index -1)
                    // selects value 0.
                    filterViews.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT, true, index + 1, Enums.Filters.AGENT_LAST_CONTACT.filterModel.displayValues[index + 1]));
                    filterViews.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));

                    Intent intent = new Intent(SomSummaryActivity.this, SomComputerActivity.class);
                    intent.putExtra("filterTags", filterViews);
                    intent.putExtra("HAS_BACK_ACTIVITY_KEY",true);

                    startActivity(intent);
                }
            }
        };

        // Runs after setData; preparePlotOptions returns without changes when the chart has no bar
        // plot options.
        preparePlotOptions(singleChart, dataValuesFormat);
    }

    /**
     * Sets 50px bar spacing and draws values above the bars. Stack sums reuse the same rounding
     * formatter at 20px text.
     */
    private void preparePlotOptions(ZChart singleChart, HashMap<Double, String> dataValuesFormat) {

        HashMap<ZChart.ChartType, IPlotOptions> plotOptions = singleChart.getPlotOptions();
        if (plotOptions.get(ZChart.ChartType.BAR) == null) {
            return;
        }

        BarPlotOptions barPlotOptions = (BarPlotOptions) singleChart.getPlotOptions().get(ZChart.ChartType.BAR);

        barPlotOptions.barSpacePx = 50f;

        barPlotOptions.setDrawValueAboveBar(true);
        barPlotOptions.stackSumValueFormatter = new UEMValueFormatter(dataValuesFormat, true);
        barPlotOptions.stackSumValueTextSizeInPx = 20;

    }

    /**
     * Hides both cards and the label, shows the progress bar and sends a request; each call issues
     * a new request.
     */
    public void getSummary() {
        first_card.setVisibility(View.INVISIBLE);
        second_card.setVisibility(View.INVISIBLE);
        agentInContactLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Order matters: summaryData must be replaced before setGraphData and
                // createZBarChart read it, and the cards become visible before the charts are
                // filled.
                summaryData = somSummaryData.parseJSON(response);
                first_card.setVisibility(View.VISIBLE);
                second_card.setVisibility(View.VISIBLE);
                setGraphData();
                createZBarChart();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject error) {
                // On failure only the progress bar is hidden, so both cards stay invisible and the
                // label stays gone.
                progressBar.setVisibility(View.GONE);
            }
        }, "som/summary");
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPreDraw(ZChart singleChart, Canvas canvas, Paint paint) {

    }

    @Override
    public void onPostDraw(ZChart singleChart, Canvas canvas, Paint paint) {

    }

    @Override
    public void onShapesPrepared(ZChart singleChart, HashMap<ZChart.ChartType, IPlotObject> shapes) {

    }
}

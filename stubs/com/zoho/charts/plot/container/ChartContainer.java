// Stand-in for the maker's chart library (com.zoho.charts): the layout view that holds one chart,
// its legend and its tooltip settings.
package com.zoho.charts.plot.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.Legend;
import com.zoho.charts.plot.components.TooltipView;

public class ChartContainer extends FrameLayout {
    public final ZChart chart;
    public final Legend legend = new Legend();
    public final TooltipView tooltipView = new TooltipView();

    public ChartContainer(Context context) {
        this(context, null);
    }

    public ChartContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chart = new ZChart(context);
    }

    /** Puts the chart into this container (again, if it was taken out) and returns it. */
    public ZChart instantiate() {
        if (chart.getParent() == null) {
            addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return chart;
    }

    public Legend getLegend() {
        return legend;
    }
}

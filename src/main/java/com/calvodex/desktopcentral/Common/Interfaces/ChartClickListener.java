/*
 * Callback from chart views, such as GraphModel's ring charts, that passes the filter of the
 * tapped slice.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;

public interface ChartClickListener {

    /**
     * A chart slice was tapped; the filter it stands for comes selected.
     */
    void onChartClickListener(FilterView filterView);
}

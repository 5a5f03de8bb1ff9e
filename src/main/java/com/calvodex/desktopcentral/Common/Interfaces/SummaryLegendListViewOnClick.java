/*
 * Callback with the position of the tapped row in a summary legend list.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

public interface SummaryLegendListViewOnClick {

    void onClick(int position);
}

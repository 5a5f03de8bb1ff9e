/*
 * Callback that passes the title of a summary legend entry up to its activity.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

public interface SummaryLegendCallBack {

    void passToActivity(String title);
}

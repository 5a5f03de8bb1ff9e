/*
 * Callback a screen implements to run its search when asked.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

public interface SearchDelegate {

    void doSearchFunction();
}

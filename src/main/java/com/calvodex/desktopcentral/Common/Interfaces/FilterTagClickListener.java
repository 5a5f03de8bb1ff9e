/*
 * Callback naming the filter tag the user removed, by its title.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

public interface FilterTagClickListener {

    /**
     * The tag with this title was removed.
     */
    void onClick(String tag);
}

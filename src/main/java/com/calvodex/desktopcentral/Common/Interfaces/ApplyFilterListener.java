/*
 * Callbacks for a filter screen: one refreshes after a tag is removed, and the other applies the
 * chosen filters.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

import android.content.Intent;

public interface ApplyFilterListener {

    /**
     * A filter tag was removed; the Intent carries the edited list as "filterTags".
     */
    void onFilterRefresh(Intent data);

    void onApplyFilter();
}

/*
 * Holds one filter's choice in public mutable fields that FilterPageAdapter writes as the user
 * picks; with nothing chosen, the adapter sets selectedPosition to -1 and selectedTitle to empty.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;

/**
 * One filter's state: which filter, whether a value is chosen, and the chosen position and title
 * in its FilterModel. Serializable, so the lists travel in Intent extras.
 */
public class FilterView implements Serializable {
    public Enums.Filters filter;
    public boolean isSelected;
    /**
     * An index into the spinner's values, where 0 is the placeholder.
     */
    public int selectedPosition;
    public String selectedTitle;

    public FilterView(Enums.Filters filter, boolean isSelected, int selectedPosition, String selectedTitle) {
        this.filter = filter;
        this.isSelected = isSelected;
        this.selectedPosition = selectedPosition;
        this.selectedTitle = selectedTitle;
    }
}

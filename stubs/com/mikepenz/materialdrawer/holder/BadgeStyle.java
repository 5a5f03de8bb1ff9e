// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.holder.BadgeStyle): the badge colours.
package com.mikepenz.materialdrawer.holder;

import android.graphics.Color;

public class BadgeStyle {
    int textColor = Color.WHITE;
    int colorRes;

    public BadgeStyle withTextColor(int color) {
        textColor = color;
        return this;
    }

    public BadgeStyle withColorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /**
     * Returns an int here, whereas MaterialDrawer's BadgeStyle returns a ColorHolder.
     */
    public int getTextColor() {
        return textColor;
    }

    public int getColorRes() {
        return colorRes;
    }
}

/*
 * A mutable holder that SwipeMenuLayout reads when it builds a button. titleColor is a colour
 * value passed directly to setTextColor, and width both sizes the button and adds to the distance
 * the row can slide.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

import android.content.Context;

import androidx.annotation.ColorRes;

/**
 * One button of a row's swipe menu: its title, title style, background colour resource and width
 * in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    /**
     * A bare number given to TextView.setTextSize, so it is read as scaled pixels.
     */
    private int titleSize = 15;
    private int titleColor;
    /**
     * 0 leaves the button without a background.
     */
    @ColorRes
    private int background;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(@ColorRes int background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

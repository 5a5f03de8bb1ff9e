/*
 * An immutable pairing of a drawable resource id with an HTML message; both fields are final and
 * set only by the constructor.
 */
package com.calvodex.desktopcentral.introduction;

import androidx.annotation.DrawableRes;

/**
 * One introduction page: its picture and its message (HTML).
 */
public class ViewPagerModel {
    @DrawableRes
    public final int imageResource;
    public final String description;

    public ViewPagerModel(@DrawableRes int imageResource, String description) {
        this.imageResource = imageResource;
        this.description = description;
    }
}

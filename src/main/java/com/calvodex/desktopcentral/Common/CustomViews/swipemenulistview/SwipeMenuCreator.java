/*
 * Called on each row bind with an empty menu to fill.
 */
package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

/**
 * Fills the swipe menu of a row as the row is built.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

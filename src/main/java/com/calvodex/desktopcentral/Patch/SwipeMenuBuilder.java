/*
 * Turns three parallel lists into a swipe menu: the public creator object, when asked to fill a
 * menu, adds one item per title using the width and background colour at the same index. The lists
 * are held by reference, so their contents are read each time a menu is created.
 */
package com.calvodex.desktopcentral.Patch;

import android.content.Context;
import android.graphics.Color;

import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenu;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuCreator;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuItem;

import java.util.ArrayList;

public class SwipeMenuBuilder {

    private Context context;
    private ArrayList<String> title;
    private ArrayList<Integer> colour;
    private ArrayList<Integer> size;

    public SwipeMenuBuilder(Context context, ArrayList<Integer> size, ArrayList<String> title, ArrayList<Integer> colour) {
        this.size = size;
        this.context = context;
        this.title = title;
        this.colour = colour;
    }

    public SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // One item is made per title, so size and colour must have at least as many entries as
            // title, or get(i) throws IndexOutOfBoundsException; extra entries are ignored.
            for (int i = 0; i < title.size(); i++) {
                SwipeMenuItem item = new SwipeMenuItem(context);
                item.setWidth(size.get(i));
                item.setTitle(title.get(i));
                item.setBackground(colour.get(i));
                item.setTitleSize(15);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        }
    };
}

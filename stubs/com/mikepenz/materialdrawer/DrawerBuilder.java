// Stand-in for MaterialDrawer 5.3 (com.mikepenz.materialdrawer.DrawerBuilder), built on AndroidX:
// build() puts the activity's content into an AndroidX DrawerLayout with the slider at the start
// edge and a toggle on the toolbar; buildView() makes the slider alone, for a fixed panel.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.R;

public class DrawerBuilder {
    private Activity activity;
    private Toolbar toolbar;
    private boolean toggleAnimated = true;
    /**
     * build() and create() never read toggleAnimated or translucentStatusBar, so both settings
     * have no effect here. MaterialDrawer uses them for the toggle's animation and the status bar.
     */
    private boolean translucentStatusBar = true;
    /**
     * A fixed 285 dp by default, whereas MaterialDrawer by default derives the width from the
     * screen.
     */
    private int drawerWidthDp = 285;
    private int sliderBackgroundColor = Color.WHITE;
    private int stickyHeaderRes;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder withActionBarDrawerToggleAnimated(boolean animated) {
        toggleAnimated = animated;
        return this;
    }

    public DrawerBuilder withTranslucentStatusBar(boolean translucent) {
        translucentStatusBar = translucent;
        return this;
    }

    public DrawerBuilder withDrawerWidthDp(int widthDp) {
        drawerWidthDp = widthDp;
        return this;
    }

    public DrawerBuilder withSliderBackgroundColor(int color) {
        sliderBackgroundColor = color;
        return this;
    }

    public DrawerBuilder withStickyHeader(int layoutRes) {
        stickyHeaderRes = layoutRes;
        return this;
    }

    public Drawer buildView() {
        return create(null);
    }

    public Drawer build() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View main = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        DrawerLayout drawerLayout = new DrawerLayout(activity);
        if (main != null) {
            content.removeView(main);
            drawerLayout.addView(main, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Drawer drawer = create(drawerLayout);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawerWidthDp, activity.getResources().getDisplayMetrics());
        drawerLayout.addView(drawer.getSlider(), new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        content.addView(drawerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (toolbar != null) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.material_drawer_open, R.string.material_drawer_close);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
        }
        return drawer;
    }

    private Drawer create(DrawerLayout drawerLayout) {
        LinearLayout slider = new LinearLayout(activity);
        slider.setOrientation(LinearLayout.VERTICAL);
        slider.setBackgroundColor(sliderBackgroundColor);
        if (stickyHeaderRes != 0) {
            slider.addView(LayoutInflater.from(activity).inflate(stickyHeaderRes, slider, false));
        }
        Drawer drawer = new Drawer(drawerLayout, slider);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(drawer.adapterForList());
        slider.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return drawer;
    }
}

/*
 * Shows one row of a list that a patch list screen left in DCApplication.dataHolder, starting at
 * the "currentPosition" extra. Subclasses fix the row type and drawer slot through the
 * constructor, and supply the title and tab adapter for a row. show is the single place that
 * changes the visible row: it sets the title, replaces the ViewPager adapter and tints the arrow
 * icons. It runs from onCreate and again from onCreateOptionsMenu, because the menu may not exist
 * yet when onCreate runs.
 */
package com.calvodex.desktopcentral.Patch;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

/**
 * One row of the list that a patch list screen left in DCApplication.dataHolder, starting at the
 * "currentPosition" extra, in the tabs that tabsFor gives it. The backward and forward menu items
 * page through the list. What the patch screens' detail activities share.
 */
public abstract class PatchListDetailActivity<T> extends BaseDrawerActivity {

    public ViewPager viewpager;
    public ArrayList<T> rows;
    public int currentPosition;
    private Menu menu;
    private final Class<T> rowType;
    private final int drawerPosition;
    private final long navDrawerItemId;

    /** Rows of [rowType]; [drawerPosition] and [navDrawerItemId] select the screen in the drawer. */
    protected PatchListDetailActivity(Class<T> rowType, int drawerPosition, long navDrawerItemId) {
        this.rowType = rowType;
        this.drawerPosition = drawerPosition;
        this.navDrawerItemId = navDrawerItemId;
    }

    protected abstract String titleOf(T row);

    protected abstract PagerAdapter tabsFor(T row, int position);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patchCurrentPosition = drawerPosition;
        getLayoutInflater().inflate(R.layout.computer_detail_layout, frameLayout);
        DCApplication application = (DCApplication) getApplicationContext();
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // The screen closes before any view is wired when the holder is missing, the index is
        // outside it, or its first element is not of rowType. Only element 0 is checked, and the
        // cast that follows is unchecked.
        if (application.dataHolder == null || application.dataHolder.size() <= currentPosition || currentPosition < 0
                || !rowType.isInstance(application.dataHolder.get(0))) {
            finish();
            return;
        }
        // rows refers to the holder's own list, so it changes if the holder list changes.
        rows = application.dataHolder;
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
        viewpager = findViewById(R.id.viewpager);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewpager);
        // On this first call menu is usually still null, so only the title and tabs are set. The
        // tint waits for onCreateOptionsMenu.
        show(currentPosition);
    }

    private void show(int position) {
        currentPosition = position;
        titleText.setText(titleOf(rows.get(position)));
        // A new adapter is built for every row shown, and position is passed along with the row.
        viewpager.setAdapter(tabsFor(rows.get(position), position));
        if (menu != null) {
            // The arrow with nowhere to go is tinted blue, an active one white.
            menu.getItem(0).getIcon().mutate().setColorFilter(Color.parseColor(position == 0 ? "#4ea1d9" : "#ffffff"), PorterDuff.Mode.SRC_IN);
            // Menu item 0 is treated as backward and item 1 as forward, so their order in
            // detail_activity_menu must stay that way. For example, with 5 rows at position 4, the
            // forward arrow turns blue.
            menu.getItem(1).getIcon().mutate().setColorFilter(Color.parseColor(position + 1 == rows.size() ? "#4ea1d9" : "#ffffff"), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        // Calling show again applies the arrow tints now that the menu exists.
        show(currentPosition);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.backward && currentPosition > 0) {
            show(currentPosition - 1);
        } else if (item.getItemId() == R.id.forward && currentPosition + 1 < rows.size()) {
            show(currentPosition + 1);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(3);
        setItemSelectedInNavDrawer(navDrawerItemId, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    protected void onCustomerChanged() {
        // Closes instead of restarting, unlike the root summary screen.
        finish();
    }
}

/*
 * Shows a swipeable set of detail pages, one ListView per entry in the application's dataHolder,
 * starting at the page given by the "ComputerPosition" extra. onCreate builds every list view up
 * front, fills them through unWrap and gives them to a private PagerAdapter that only attaches and
 * detaches them. Page changes from swipes or from the backward and forward menu items reach
 * pageSelection, which keeps currentPosition, the toolbar title and the arrow tints in step. The
 * activity closes itself when there is no data, when the start position is out of range, or when
 * the customer changes.
 */
package com.calvodex.desktopcentral.Common.Framework;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.ZoomOutTransformer;
import com.calvodex.desktopcentral.Common.Data.DetailViewData;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class DetailActivity extends BaseDrawerActivity {
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Index-aligned with detailViewData: page i shows listView.get(i).
     */
    public ArrayList<ListView> listView = new ArrayList<>();
    protected int currentPosition;
    public ArrayList<DetailViewData> detailViewData;
    /**
     * Null until onCreateOptionsMenu runs with a real menu id; pageSelection skips tinting while
     * it is null.
     */
    Menu menu;
    int menuId;
    /**
     * Passing 0 as the "menuId" extra suppresses the options menu and gives the title a positive
     * right margin instead.
     */
    private final int noMenu = 0;
    private int navigationDrawerSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.common_detail_layout, frameLayout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        currentPosition = getIntent().getIntExtra("ComputerPosition", 0);
        // menuId must be read before setPadding, which picks the title margin from it.
        menuId = getIntent().getIntExtra("menuId", R.menu.detail_activity_menu);
        if (!Utilities.isTablet(getResources())) setPadding();
        navigationDrawerSelection = getIntent().getIntExtra("navigationDrawerPosition", 0);
        DCApplication dcApplication = (DCApplication) getApplicationContext();
        // detailViewData points at the application's list rather than a copy, so whatever filled
        // dataHolder before launch decides the pages.
        if (dcApplication.dataHolder != null && dcApplication.dataHolder.size() > 0) {
            detailViewData = dcApplication.dataHolder;
            if (detailViewData != null && currentPosition < detailViewData.size()) {
                toolbar.setNavigationIcon(R.drawable.back_icon);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                // Every page's ListView is created before the adapter is set, because
                // instantiateItem only looks views up by position.
                for (int i = 0; i < detailViewData.size(); i++) {
                    ListView detailListView = new ListView(this);
                    detailListView.setDividerHeight(1);
                    listView.add(detailListView);
                }
                titleText.setText(detailViewData.get(currentPosition).toolBarTitle);
                unWrap();
                viewPager.setPageTransformer(true, new ZoomOutTransformer());
                viewPager.setAdapter(new CustomPagerAdapter());
                viewPager.setCurrentItem(currentPosition);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        pageSelection(position);
                        // invalidateOptionsMenu makes onCreateOptionsMenu run again, which
                        // re-inflates the menu and reapplies the tints for the new page.
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    private void setPadding() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // The right margin is +25dp with no menu and -25dp when the arrows are present, converted
        // to pixels for the current display density.
        layoutParams.rightMargin = (int) (this.menuId == noMenu
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, getResources().getDisplayMetrics())
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -25.0f, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuId != noMenu) {
            this.menu = menu;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(menuId, menu);
            // By the time the menu is inflated, onCreate has already set currentPosition, so the
            // first tint matches the starting page.
            pageSelection(currentPosition);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.backward:
                // ViewPager clamps out-of-range items, so pressing backward on the first page or
                // forward on the last leaves the page where it is.
                viewPager.setCurrentItem(currentPosition - 1, true);
                break;
            case R.id.forward:
                viewPager.setCurrentItem(currentPosition + 1, true);
                break;
            case android.R.id.home:
                finish();
                if (Utilities.isTablet(getResources())) {
                    overridePendingTransition(0, 0);
                }
        }
        return false;
    }

    private void pageSelection(int position) {
        currentPosition = position;
        if (position < detailViewData.size()) {
            titleText.setText(detailViewData.get(currentPosition).toolBarTitle);
        }
        // Tint the backward/forward icons differently on the first/last page
        if (menu != null) {
            // The inflated menu must hold at least two items, with backward first and forward
            // second; getItem throws otherwise.
            MenuItem menuItem1 = menu.getItem(0);
            MenuItem menuItem2 = menu.getItem(1);
            // On the first page the backward icon takes the #4ea1d9 tint, and on the last page the
            // forward icon does; with a single page both do. mutate() keeps the tint from reaching
            // other users of the same drawable.
            if (currentPosition == 0) {
                menuItem1.getIcon().mutate().setColorFilter((Color.parseColor("#4ea1d9")), PorterDuff.Mode.SRC_IN);
            } else {
                menuItem1.getIcon().mutate().setColorFilter((Color.parseColor("#ffffff")), PorterDuff.Mode.SRC_IN);
            }
            if (currentPosition + 1 == detailViewData.size()) {
                menuItem2.getIcon().mutate().setColorFilter((Color.parseColor("#4ea1d9")), PorterDuff.Mode.SRC_IN);
            } else {
                menuItem2.getIcon().mutate().setColorFilter((Color.parseColor("#ffffff")), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so the snackbar target points back at this activity once it returns
        // to the foreground.
        selectSubItem(navigationDrawerSelection);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        // The pages come from data captured at creation, so the activity closes rather than keep
        // showing data from before the change.
        finish();
    }

    private class CustomPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Views are reused, not rebuilt: the prebuilt list for the position is attached here
            // and destroyItem only detaches it, so each list keeps its adapter across swipes.
            ListView listViews = listView.get(position);
            collection.addView(listViews);
            return listViews;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return listView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page key.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    public void unWrap() {
        // Each page gets its own DetailViewAdapter over that entry's detailViewListItems. This
        // assumes listView already holds a view for every index.
        for (int i = 0; i < detailViewData.size(); i++) {
            DetailViewAdapter detailViewAdapter = new DetailViewAdapter(this, detailViewData.get(i).detailViewListItems);
            listView.get(i).setAdapter(detailViewAdapter);
        }
    }
}

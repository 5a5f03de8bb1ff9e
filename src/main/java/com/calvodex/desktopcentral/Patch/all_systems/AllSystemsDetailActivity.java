/*
 * Shows the details of one system, taken from the list left in DCApplication.dataHolder, as tabs
 * in a ViewPager, with toolbar arrows that step backward and forward through that list. onCreate
 * checks the held list and the requested index and finishes when either is unusable, then loads
 * the first page. sendMessage puts in a new pager adapter for the chosen system, sliding it in
 * according to the direction key. pageSelection keeps the title and the arrow tints in step with
 * currentPosition. onResume goes back to the list screen if the data is no longer usable.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.R;

import java.util.ArrayList;

public class AllSystemsDetailActivity extends BaseDrawerActivity {

    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    /**
     * Not bound by ButterKnife. onCreate looks it up with findViewById.
     */
    ProgressBar progressBar;
    @BindView(R.id.tabs)
    TabLayout tabLayout;

    public static final String SAVE_STATE_KEY = "allSystemsDatas";
    public ArrayList<AllSystemsData> allSystemsDatas;
    public int currentPosition;
    private Menu menu;

    /**
     * Sets the title to the system's resourceName, while onCreate first shows macAddress. An arrow
     * is tinted #4ea1d9 at its end of the list and white elsewhere. With three systems, position 0
     * dims backward and position 2 dims forward. The code takes menu items 0 and 1 as backward and
     * forward.
     */
    private void pageSelection(int position) {
        currentPosition = position;
        if (allSystemsDatas != null && currentPosition < allSystemsDatas.size()) {
            titleText.setText(allSystemsDatas.get(currentPosition).resourceName);
        }

        if (menu != null) {
            MenuItem backward = menu.getItem(0);
            MenuItem forward = menu.getItem(1);
            if (currentPosition == 0) {
                (backward.getIcon()).mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                (backward.getIcon()).mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
            // Only reached once the menu exists, which on the shown paths comes after
            // allSystemsDatas has been set.
            if ((currentPosition + 1) == allSystemsDatas.size()) {
                (forward.getIcon()).mutate().setColorFilter(Color.parseColor("#4ea1d9"), PorterDuff.Mode.SRC_IN);
            } else {
                (forward.getIcon()).mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patchCurrentPosition = 2;
        getLayoutInflater().inflate(R.layout.computer_detail_layout, frameLayout);
        ButterKnife.bind(this);
        progressBar = findViewById(R.id.progress_bar);
        DCApplication dcApplication = (DCApplication) getApplicationContext();
        // Checking the first element's type rejects a dataHolder that holds some other screen's
        // list, which would otherwise be cast to systems.
        if (dcApplication.dataHolder != null && dcApplication.dataHolder.size() > 0 && dcApplication.dataHolder.get(0) instanceof AllSystemsData) {
            allSystemsDatas = dcApplication.dataHolder;
            currentPosition = getIntent().getIntExtra("currentPosition", 0);
            // An index past the end of the held list closes the screen.
            if (allSystemsDatas != null && allSystemsDatas.size() > currentPosition) {
                setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.back_icon);
                toolbar.setNavigationOnClickListener(view -> onBackPressed());
                if (!Utilities.isTablet(getResources())) {
                    // A negative 25dp right margin on the title, applied on phones only.
                    int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -25, getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                    params.rightMargin = marginRight;
                }
                tabLayout = findViewById(R.id.tabs);
                if (currentPosition >= 0 && currentPosition < allSystemsDatas.size()) {
                    titleText.setText(allSystemsDatas.get(currentPosition).macAddress);
                }
                viewpager.setOffscreenPageLimit(3);
                tabLayout.setupWithViewPager(viewpager);
                // Hidden here, but the sendMessage call right below makes it visible again.
                tabLayout.setVisibility(View.INVISIBLE);
                // The empty key skips the slide animation on the first load.
                sendMessage(currentPosition, "", AllSystemsDetailActivity.this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.detail_activity_menu, menu);
        this.menu = menu;
        // The menu can be created after onCreate, so the arrow tints are applied here once the
        // items exist.
        pageSelection(currentPosition);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.backward:
                // Stepping back uses key "right" and slide_in_right_enter, and stepping forward
                // uses "left". Taps at either end change nothing.
                if (currentPosition > 0) {
                    currentPosition--;
                    sendMessage(currentPosition, "right", AllSystemsDetailActivity.this);
                    pageSelection(currentPosition);
                }
                break;
            case R.id.forward:
                if ((currentPosition + 1) < allSystemsDatas.size()) {
                    currentPosition++;
                    sendMessage(currentPosition, "left", AllSystemsDetailActivity.this);
                    pageSelection(currentPosition);
                }
                break;
        }
        // Returns false even for items it handled.
        return false;
    }

    @Override
    protected void onCustomerChanged() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the list is gone or the index is out of range, the screen closes and reopens
        // AllSystemsActivity.
        if (allSystemsDatas != null && allSystemsDatas.size() > currentPosition) {
            expandItem(3);
            setItemSelectedInNavDrawer(303L, false);
            NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(AllSystemsDetailActivity.this);
        } else {
            finish();
            startActivity(new Intent(this, AllSystemsActivity.class));
        }
    }

    /**
     * Makes no network request. It only swaps in a new AllSystemsSwipeViewAdapter for the system
     * at position, which must be a valid index into allSystemsDatas.
     */
    public void sendMessage(int position, String key, AllSystemsDetailActivity activity) {
        tabLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        if (key.equals("left")) {
            viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_enter));
        }
        if (key.equals("right")) {
            viewpager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right_enter));
        }
        viewpager.setAdapter(new AllSystemsSwipeViewAdapter(AllSystemsDetailActivity.this, getSupportFragmentManager(), allSystemsDatas.get(position), activity, null));
    }
}

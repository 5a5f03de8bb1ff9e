/*
 * Feeds a ViewPager one introduction fragment per page model, building each fragment on demand
 * from the description and image resource stored at that position in the list.
 */
package com.calvodex.desktopcentral.introduction;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class IntroductionMessageViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ViewPagerModel> pages;

    IntroductionMessageViewPagerAdapter(FragmentManager manager, ArrayList<ViewPagerModel> pages) {
        // With this behavior flag only the page on screen is resumed, and off-screen pages stay
        // started.
        super(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }


    @Override
    public Fragment getItem(int position) {
        IntroductionMessageFragment fragment = new IntroductionMessageFragment();
        // The pager passes a position from 0 to getCount() minus one, so the lookup stays inside
        // the list.
        fragment.message = pages.get(position).description;
        fragment.imageResource = pages.get(position).imageResource;
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the list's size when the pager asks.
        return pages.size();
    }

}

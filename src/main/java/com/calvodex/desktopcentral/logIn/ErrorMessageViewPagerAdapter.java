/*
 * Supplies the pages of connection-error help, each an ErrorMessageHolderFragment filled with one
 * title/message string pair. The flag given to the constructor sets both the page count and the
 * page order. With the flag set, pair 4 comes first, followed by pairs 1, 2 and 3, giving four
 * pages. Without it, pairs 1, 2 and 3 appear in that order, giving three pages.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvodex.desktopcentral.R;

public class ErrorMessageViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to resolve the string resources for each page in getItem.
     */
    private Context context;

    private boolean showSSLCertificateError;

    public ErrorMessageViewPagerAdapter(FragmentManager fm, boolean showSSLCertificateError, Context context) {
        // With this behaviour only the page on screen is resumed; neighbouring pages are kept at
        // the started state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.showSSLCertificateError = showSSLCertificateError;

    }



    @Override
    public @Nullable
    Fragment getItem(int position) {
        // The same position maps to a different pair depending on the flag. For example, position
        // 1 gives pair 1 when the flag is set and pair 2 when it is not.
        if(showSSLCertificateError){
            if(position == 0) {
                Fragment fragment = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_4);
                ((ErrorMessageHolderFragment) fragment).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_4);
                return fragment;
            } else if(position == 1){
                Fragment fragment = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_1);
                ((ErrorMessageHolderFragment) fragment).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_1);
                return fragment;
            } else if(position == 2){
                Fragment fragment = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_2);
                ((ErrorMessageHolderFragment) fragment).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_2);
                return fragment;
            } else if(position == 3){
                Fragment fragment = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_3);
                ((ErrorMessageHolderFragment) fragment).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_3);
                return fragment;
            }
        }
            else {
                if(position == 0) {
                Fragment fragment = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_1);
                ((ErrorMessageHolderFragment) fragment).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_1);
                return fragment;
            } else if(position == 1){
                Fragment fragment = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_2);
                ((ErrorMessageHolderFragment) fragment).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_2);
                return fragment;
            } else if(position == 2){
                Fragment fragment = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_3);
                ((ErrorMessageHolderFragment) fragment).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_3);
                return fragment;
            } else if(position == 3){
                Fragment fragment = new ErrorMessageHolderFragment();
                ((ErrorMessageHolderFragment) fragment).titleString = context.getString(R.string.dc_mobileapp_server_connect_error_title_4);
                ((ErrorMessageHolderFragment) fragment).messageString = context.getString(R.string.dc_mobileapp_server_connect_error_msg_4);
                return fragment;
            }
        }

        // Returned for any position that matches no branch, such as a negative index.
        return null;
    }

    @Override
    public int getCount() {
        // The pager asks only for positions below this count: 0 to 3 when the flag is set, 0 to 2
        // when it is not.
        return showSSLCertificateError ? 4 : 3;
    }
}

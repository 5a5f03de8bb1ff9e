/*
 * Shows one title and message pair, using the tablet or the phone layout depending on
 * Utilities.isTablet. ErrorMessageViewPagerAdapter fills the text through two package-visible
 * fields, set right after construction and before the view is created.
 */
package com.calvodex.desktopcentral.logIn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;

public class ErrorMessageHolderFragment extends Fragment {

     /**
      * These values exist only on an instance built by the adapter. They are not written to
      * arguments or saved state, so onCreateView shows exactly what the fields hold at that
      * moment.
      */
     String titleString, messageString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);

        View view;

        if(Utilities.isTablet(getResources())){
            view = inflater.inflate(R.layout.server_setting_error_message_for_tablet, container, false);
        } else view = inflater.inflate(R.layout.server_settings_error_message, container, false);

        TextView title = view.findViewById(R.id.title);
        title.setText(titleString);
        TextView message = view.findViewById(R.id.message);
        message.setText(messageString);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

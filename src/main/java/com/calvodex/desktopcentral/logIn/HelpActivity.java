package com.calvodex.desktopcentral.logIn;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.supportandsettings.ContactUsWithoutDrawer;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On tablets the help panel is shrunk with margins: 20% of the screen width on each side
        // and 30% of the height at top and bottom. For example, 800 × 1280 dp gives 160 on each
        // side and 384 at top and bottom, converted to pixels before they are applied. The int
        // casts truncate the pixel values.
        if(Utilities.isTablet(getResources())) {
            setContentView(R.layout.help_page_for_tablet);
            Configuration configuration = getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            int screenHeightDp = configuration.screenHeightDp;

            float density = getResources().getDisplayMetrics().density;
            int sideReducer = (int)(screenWidthDp * 0.2 * density);
            int verticalReducer = (int)(screenHeightDp * 0.3 * density);
            RelativeLayout sizeReducerLayout = findViewById(R.id.size_reducer_layout);


            // This cast holds only while the parent of size_reducer_layout is a RelativeLayout.
            // Any other parent makes it throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sizeReducerLayout.getLayoutParams();
            params.setMargins(sideReducer, verticalReducer, sideReducer, verticalReducer ); //substitute parameters for left, top, right, bottom
            sizeReducerLayout.setLayoutParams(params);

        } else setContentView(R.layout.help_page);

        TextView gotItButton = findViewById(R.id.got_it);
        TextView contactSupportButton = findViewById(R.id.contact_support);

        gotItButton.setOnClickListener(view -> {
            finish();
        });

        // The help screen is not finished here, so Back from the contact screen returns to it.
        contactSupportButton.setOnClickListener(view -> {

                Intent intent = new Intent(this, ContactUsWithoutDrawer.class);
                startActivity(intent);
        });
    }
}

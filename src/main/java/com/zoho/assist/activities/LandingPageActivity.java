/*
 * Hosts a landing screen and a guided-tour holder. The code keeps only one of the two visible at a
 * time. The take-a-tour button switches to the tour, and back press switches back instead of
 * leaving. That visibility is saved under "isTourVisible" and restored when the activity is
 * recreated. Get-started clears the task and opens StartScreen. Launching with the invalidAuth
 * extra set to true first shows a session-expired message dialog.
 */
package com.zoho.assist.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zoho.assist.R;
import com.zoho.assist.util.ConstantStrings;
import com.zoho.assist.util.Log;
import com.zoho.assist.util.ShowDialog;

public class LandingPageActivity extends AppCompatActivity {

    /**
     * Its visibility is the only view state saved across recreation and the one that back press
     * checks.
     */
    private LinearLayout guidedTourFragment;
    private LinearLayout landingPageLayout;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);
        guidedTourFragment = this.findViewById(R.id.guided_tour_layout_holder);
        landingPageLayout = this.findViewById(R.id.landing_page_container);
        // restore onBackPress state
        if (savedInstanceState != null) {
            boolean isTourVisible = savedInstanceState.getBoolean("isTourVisible");
            if (isTourVisible) {
                landingPageLayout.setVisibility(View.GONE);
                if (guidedTourFragment != null) {
                    guidedTourFragment.setVisibility(View.VISIBLE);
                }
            }
        }
        // Defaults to false when the launching intent has no such extra.
        boolean invalidAuth = getIntent().getBooleanExtra("invalidAuth", false);
        if(invalidAuth){
            try {
                // The dialog is kept in a field so the click listener can dismiss it; a failure
                // while building or showing it is logged and the screen still loads.
                dialog = ShowDialog.getSingleMessageDialog(LandingPageActivity.this,
                        ConstantStrings.MISC_SESSION_EXPIRED_TITLE,
                        ConstantStrings.MISC_SESSION_EXPIRED_MSG,
                        ConstantStrings.GENERAL_DISMISS,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               dialog.dismiss();
                            }
                        });
                dialog.show();
            } catch (Exception e) {
                Log.e(getLocalClassName(), "RDS Core Exception", e);
            }
        }
        // Both buttons are looked up inside the landing container, so a missing container leaves
        // them null and no listeners are attached.
        Button takeATourButton = landingPageLayout != null ? landingPageLayout.findViewById(R.id.take_a_tour) : null;
        Button getStartedButton = (landingPageLayout != null)
                ? landingPageLayout.findViewById(R.id.get_started)
                : null;
        if (takeATourButton != null) {
            takeATourButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    landingPageLayout.setVisibility(View.GONE);
                    if (guidedTourFragment != null) {
                        guidedTourFragment.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (getStartedButton != null) {
            getStartedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LandingPageActivity.this, StartScreen.class);
                    // NEW_TASK with CLEAR_TASK removes this activity's task, so back from
                    // StartScreen does not return to the landing page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Read back in onCreate; true only while the tour holder is visible at save time.
        outState.putBoolean("isTourVisible", guidedTourFragment.getVisibility() == View.VISIBLE);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // While the tour is showing, back restores the landing view instead of leaving; otherwise
        // the default back handling runs.
        if (guidedTourFragment.getVisibility() == View.VISIBLE) {
            landingPageLayout.setVisibility(View.VISIBLE);
            guidedTourFragment.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Confirms a demo declaration and lets the user open a demo server or contact support. The body
 * text is HTML built from optional "demoDate" and "demoTime" intent extras and rendered through
 * StringHelper.fromHtml. Tapping try-now dims the screen, blocks taps, and asks DemoServerHelper
 * to set up the demo server on port 443, reporting back through the handler from
 * demoServerSetupResponseHandler. On failure that handler clears the demo flag and the stored
 * server URL, then restores the screen; on success it logs a tracking event and enables demo
 * setup, and the shown code leaves the loading state in place.
 */
package com.calvodex.desktopcentral.introduction;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.StringHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.zoho.apptics.analytics.ZAEvents;

public class SubmitDeclaration extends AppCompatActivity {

    ProgressBar progressBar;
    ScrollView submitDeclarationBaseView;
    View snackBarLayout;
    Button tryNow;
    TextView usPhone;
    TextView ukPhone;
    TextView ausPhone;
    TextView supportMailId;
    TextView bodyDescriptionTextView;

    String demoDate;
    String demoTime;

    private String getBodyDescriptionText() {
        StringBuilder bodyDescription = new StringBuilder();
        if ((!TextUtils.isEmpty(demoDate)) || (!TextUtils.isEmpty(demoTime))) {
            bodyDescription.append(getString(R.string.dc_mobileapp_demo_info_1));
            if (!TextUtils.isEmpty(demoDate)) {
                bodyDescription.append(" " + getString(R.string.dc_mobileapp_demo_info_2) + " ");
                // Spaces become non-breaking spaces so the bold value cannot wrap mid-value;
                // tablets get a larger size attribute (23 against 17).
                if (Utilities.isTablet(getResources())) {
                    bodyDescription.append("<font color=\"#000000\" size=\"23\"><b>" + demoDate.replace(" ", "\u00a0") + "</b></font>");
                } else {
                    bodyDescription.append("<font color=\"#000000\" size=\"17\"><b>" + demoDate.replace(" ", "\u00a0") + "</b></font>");
                }
            }
            if (!TextUtils.isEmpty(demoTime)) {
                bodyDescription.append(" " + getString(R.string.dc_mobileapp_demo_info_3) + " ");
                if (Utilities.isTablet(getResources())) {
                    bodyDescription.append("<font color=\"#000000\" size=\"23\"><b>" + demoTime.replace(" ", "\u00a0") + "</b></font>");
                } else {
                    bodyDescription.append("<font color=\"#000000\" size=\"17\"><b>" + demoTime.replace(" ", "\u00a0") + "</b></font>");
                }
            }
            // The comma follows only when at least one value was written, so it separates that
            // clause from info_4.
            bodyDescription.append(", ");
        }
        bodyDescription.append(getString(R.string.dc_mobileapp_demo_info_4));
        return bodyDescription.toString();
    }

    /**
     * Fading to 20% alpha and turning off clicks on every child view stops a second try-now tap
     * while setup is running.
     */
    private void showLoadingIndicator() {
        submitDeclarationBaseView.animate().alpha(0.2f).start();
        progressBar.setVisibility(View.VISIBLE);
        Utilities.setClickableForAllChildViews(submitDeclarationBaseView, false);
    }

    /**
     * Runs the steps of showLoadingIndicator in reverse; only the failure callback calls it.
     */
    private void stopLoadingIndicator() {
        Utilities.setClickableForAllChildViews(submitDeclarationBaseView, true);
        submitDeclarationBaseView.animate().alpha(1f).start();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tablet and phone layouts must both provide every view id looked up below.
        if (Utilities.isTablet(getResources()))
            setContentView(R.layout.activity_submit_declaration_tablet);
        else
            setContentView(R.layout.activity_submit_declaration);

        // Either value may be null when the extra is absent; getBodyDescriptionText treats null
        // and empty the same.
        demoDate = getIntent().getStringExtra("demoDate");
        demoTime = getIntent().getStringExtra("demoTime");

        submitDeclarationBaseView = findViewById(R.id.submitDeclaration_base_view);
        progressBar = findViewById(R.id.submitDeclarationProgressBar);
        snackBarLayout = findViewById(R.id.submitDeclarationSnackbarview);
        tryNow = findViewById(R.id.tryNow);
        usPhone = findViewById(R.id.us_phone);
        ukPhone = findViewById(R.id.uk_phone);
        ausPhone = findViewById(R.id.aus_phone);
        supportMailId = findViewById(R.id.support_mail);
        bodyDescriptionTextView = findViewById(R.id.bodyDescription);

        // Cloud connections swap the support address shown, and since the mail handler reads the
        // TextView, the swapped address is also the recipient.
        if (Utilities.isCloudConnection(this)) {
            supportMailId.setText(getString(R.string.dc_mobileapp_support_email_cloud));
        }

        bodyDescriptionTextView.setText(StringHelper.fromHtml(getBodyDescriptionText()));

        // The server name is read on each tap, not once in onCreate.
        tryNow.setOnClickListener(view -> {
            showLoadingIndicator();
            String demoServerName = DemoServerHelper.getDemoServerName(this);
            DemoServerHelper.setUpDemoServerSettings(getApplication(), demoServerName, "443", snackBarLayout, demoServerSetupResponseHandler());
        });

        // Each phone handler dials the number as displayed, trimmed of surrounding whitespace.
        usPhone.setOnClickListener(view -> Utilities.goToDialPad(this, usPhone.getText().toString().trim()));

        ukPhone.setOnClickListener(view -> Utilities.goToDialPad(this, ukPhone.getText().toString().trim()));

        ausPhone.setOnClickListener(view -> Utilities.goToDialPad(this, ausPhone.getText().toString().trim()));

        supportMailId.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportMailId.getText().toString().trim()});
            // The ACTION_SENDTO "mailto:" selector limits the chooser to email apps; when none is
            // installed, startActivity throws and a toast appears instead.
            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.setSelector(selectorIntent);
            try {
                startActivity(Intent.createChooser(intent, "Send mail"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, getString(R.string.dc_mobileapp_common_no_email_client), Toast.LENGTH_LONG).show();
            }
        });
    }

    private DemoServerResponseHandler demoServerSetupResponseHandler() {
        return new DemoServerResponseHandler() {
            @Override
            public void success() {
                TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Demo_Login);
                DemoServerHelper.enableDemoServerSetupAndDisableTracking(getApplication());
            }

            @Override
            public void failure() {
                // Failure undoes the partial setup before the user can retry: the demo flag is set
                // to false and the stored server URL is removed.
                SharedPrefHelper.INSTANCE.putBoolean(SubmitDeclaration.this, R.string.Demo_server_setup, false);
                ServerData.removeServerUrl(SubmitDeclaration.this);
                stopLoadingFor(SubmitDeclaration.this);
            }
        };
    }

    /**
     * A static entry point to the private stopLoadingIndicator for a given instance.
     */
    static void stopLoadingFor(SubmitDeclaration submitDeclaration) {
        submitDeclaration.stopLoadingIndicator();
    }
}

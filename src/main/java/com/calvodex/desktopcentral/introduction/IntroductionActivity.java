/*
 * Shows the first-run screen: a swipeable set of intro slides with a tab indicator, plus buttons
 * for on-premise sign-in, cloud sign-in, the demo server and a demo request form. Each button
 * first records through LoginActionHandler.setCloudOrOnPremiseLogin whether the session is cloud
 * or on-premise, then either opens another screen or starts a network flow. The demo flow hands
 * control to DemoServerHelper with a response handler built here. The cloud flow goes through the
 * account chooser, an authorization request and, for some builds, a server info check. While a
 * network flow runs, showLoadingIndicator dims the layout and blocks clicks until
 * stopLoadingIndicator restores it.
 */
package com.calvodex.desktopcentral.introduction;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackInstallReferrer;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.logIn.ServerSettingsActivity;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONObject;

public class IntroductionActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout pagerControl;
    /**
     * Slides for the pager, filled once in onCreate. Its size also sets the tab count and the
     * offscreen page limit.
     */
    private ArrayList<ViewPagerModel> pages;
    private Button onPremiseSignIn, cloudSignIn, signInDemo, registerLiveDemo;
    private View snackBarLayout;
    private ProgressBar progressBar;
    private ConstraintLayout introductionBaseView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get their own layout. Both layouts must contain every view id looked up below,
        // or findViewById returns null and the calls after it fail.
        if (Utilities.isTablet(getResources())) {
            setContentView(R.layout.activity_introduction_tablet);
        } else {
            setContentView(R.layout.activity_introduction);
        }
        introductionBaseView = findViewById(R.id.introduction_base_view);
        viewPager = findViewById(R.id.mainViewPager);
        pagerControl = findViewById(R.id.pagerControl);
        onPremiseSignIn = findViewById(R.id.onpremise_sign_in);
        cloudSignIn = findViewById(R.id.cloud_sign_in);
        signInDemo = findViewById(R.id.signInDemo);
        registerLiveDemo = findViewById(R.id.registerForLiveDemo);
        snackBarLayout = findViewById(R.id.introductionSnackbarview);
        progressBar = findViewById(R.id.introductionProgressBar);

        pages = new ArrayList<>();
        setUpPages();
        // One tab per page is added before the listeners are wired, so tab positions and pager
        // positions match index for index.
        setUpPagerControl(pages.size());
        IntroductionMessageViewPagerAdapter viewPagerAdapter = new IntroductionMessageViewPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(viewPagerAdapter);
        // A limit equal to the page count keeps every slide's page alive instead of recreating
        // pages while the user swipes.
        viewPager.setOffscreenPageLimit(pages.size());
        // The two listeners sync both ways: swiping moves the tab indicator, and tapping a tab
        // moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(pagerControl));
        pagerControl.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        onPremiseSignIn.setOnClickListener(v -> {
            TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.OP_Button_Clicked);
            // Clears any stored server URL before the server settings screen opens, which is
            // started with a back option.
            ServerData.removeServerUrl(IntroductionActivity.this);
            LoginActionHandler.setCloudOrOnPremiseLogin(IntroductionActivity.this,false);
            goToServerSettingsPage();
        });
        cloudSignIn.setOnClickListener((View v) -> onCloudSignInClicked());
        signInDemo.setOnClickListener((View v) -> {
                TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Demo_Login);
                // The indicator blocks further taps until the handler's failure() stops it. On
                // success it is left running while login continues.
                showLoadingIndicator();
                LoginActionHandler.setCloudOrOnPremiseLogin(IntroductionActivity.this,false);
                String serverName = DemoServerHelper.getDemoServerName(this);
                // Port 443 is passed as a string and stored by the helper as given.
                DemoServerHelper.setUpDemoServerSettings(getApplication(), serverName, "443",snackBarLayout, demoServerSetupResponseHandler());
        });

        registerLiveDemo.setOnClickListener((v) -> {
            TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Demo_Request_Form_Clicked);
            LoginActionHandler.setCloudOrOnPremiseLogin(IntroductionActivity.this,false);
            Intent demoRequestFormIntent = new Intent(this, DemoRequestForm.class);
            startActivity(demoRequestFormIntent);
        });

        Utilities.trackFirstTimeAppOpen(this);
        Utilities.checkAndShowRootDetectAlert(this);

        TrackInstallReferrer.INSTANCE.trackInstallReferrer(IntroductionActivity.this, null);
    }

    /**
     * Builds the callback DemoServerHelper reports to. failure() undoes the demo state by clearing
     * the flag, removing the server URL and re-enabling the screen. success() only tracks the
     * event and sets the flag with tracking off; DemoServerHelper calls it just before it starts
     * the login.
     */
    private DemoServerResponseHandler demoServerSetupResponseHandler(){
        return new DemoServerResponseHandler() {
            @Override
            public void failure() {
                TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Demo_Login_Failure);
                SharedPrefHelper.INSTANCE.putBoolean(IntroductionActivity.this, R.string.Demo_server_setup, false);
                ServerData.removeServerUrl(IntroductionActivity.this);
                stopLoadingIndicator();
            }

            @Override
            public void success() {
                TrackingService.INSTANCE.addEvent(ZAEvents.Demo.Demo_Login_Success);
                DemoServerHelper.enableDemoServerSetupAndDisableTracking(getApplication());
            }
        };
    }

    private void setUpPages() {
        pages.add(new ViewPagerModel(R.drawable.intro_slider_01, getString(R.string.dc_mobileapp_intro_slider_text_1)));
        pages.add(new ViewPagerModel(R.drawable.intro_slider_02, getString(R.string.dc_mobileapp_intro_slider_text_2)));
        pages.add(new ViewPagerModel(R.drawable.intro_slider_03, getString(R.string.dc_mobileapp_intro_slider_text_3)));
        pages.add(new ViewPagerModel(R.drawable.intro_slider_04, getString(R.string.dc_mobileapp_intro_slider_text_4)));
        pages.add(new ViewPagerModel(R.drawable.intro_slider_05, getString(R.string.dc_mobileapp_intro_slider_text_5)));
        // RAP builds show five slides and all other builds show six; the tab count follows from
        // pages.size().
        if(!BuildConfigConstants.isRAP(this)) {
            pages.add(new ViewPagerModel(R.drawable.intro_slider_06, getString(R.string.dc_mobileapp_intro_slider_text_6)));
        }
    }

    /**
     * Dims the screen to 20% opacity, shows the spinner and turns off clicks on all child views so
     * a second sign-in cannot start.
     */
    private void showLoadingIndicator() {
        introductionBaseView.animate().alpha(0.2f).start();
        progressBar.setVisibility(View.VISIBLE);
        Utilities.setClickableForAllChildViews(introductionBaseView, false);
    }

    /**
     * Called on each failure path. The cloud MSP check also receives it as its completion
     * callback.
     */
    private void stopLoadingIndicator() {
        Utilities.setClickableForAllChildViews(introductionBaseView, true);
        introductionBaseView.animate().alpha(1f).start();
        progressBar.setVisibility(View.GONE);
    }

    private void goToServerSettingsPage(){
        Intent serverSettingsIntent = new Intent(IntroductionActivity.this, ServerSettingsActivity.class);
        serverSettingsIntent.putExtra("HAS_BACK_OPTION", true);
        startActivity(serverSettingsIntent);
    }

    private void setUpPagerControl(int size) {
        for (int i = 0; i < size; i++) {
            pagerControl.addTab(pagerControl.newTab());
        }
    }

    private void onCloudSignInClicked() {
        LoginActionHandler.setCloudOrOnPremiseLogin(IntroductionActivity.this, true);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Cloud_Login_Clicked);
        // The chooser reports back through three callbacks: one when the fetch starts, one with
        // the token, and one on failure.
        IAMOAuth2SDK.getInstance(IntroductionActivity.this).presentAccountChooser(IntroductionActivity.this, new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                showLoadingIndicator();
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                showLoadingIndicator();
                // The server URL check runs first. The GET to desktop/authorization follows with
                // an empty parameter map.
                NetworkConnection.getInstance(IntroductionActivity.this).checkAndChangeServerUrlForDC();
                NetworkConnection.getInstance(IntroductionActivity.this).sendActionRequest(Enums.RequestMethod.GET, new API() {
                    @Override
                    public void success(JSONObject json) {
                        // For DC and DCMSP builds, the server info is fetched before the MSP check
                        // decides how to continue, and the indicator stops when that check calls
                        // back. Other builds go straight to onCloudAuthSuccess with the
                        // authorization JSON.
                        if (BuildConfigConstants.isDCMSP(IntroductionActivity.this) || BuildConfigConstants.isDC(IntroductionActivity.this)) {
                            ServerDiscoverDataKt.doServerInfoApiCall(IntroductionActivity.this, (serverDetail) -> {
                                LoginActionHandler.doMSPCheckForCloudAndContinue(IntroductionActivity.this,json,serverDetail.isMsp(),serverDetail.getProductName(),snackBarLayout,()->
                                    stopLoadingIndicator()
                                );
                                return Unit.INSTANCE;
                            }, (error) -> {
                                // When the server info call fails, the indicator stops first and
                                // then LoginActionHandler reports the error on the snackbar view.
                                stopLoadingIndicator();
                                LoginActionHandler.onServerInfoFailure(error,IntroductionActivity.this,snackBarLayout);
                                return Unit.INSTANCE;
                            });
                        } else {
                            LoginActionHandler.onCloudAuthSuccess(IntroductionActivity.this, json);
                        }
                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                        // LICENSE_ISSUE gets an extra tracking event. Every error is then passed
                        // on with its code and underlying error, and the screen is re-enabled.
                        if (errorObject == ErrorObject.LICENSE_ISSUE) {
                            TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.API_1_3_Free_License_Issue);
                        }
                        LoginActionHandler.onCloudAuthError(IntroductionActivity.this, "desktop/authorization failure", errorObject.errorCode, errorObject.actualError);
                        stopLoadingIndicator();
                    }
                }, "desktop/authorization", new HashMap<>(), false, false);
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                // A failed token fetch resets the session to on-premise. Errors whose text
                // contains "user_cancelled" are not reported, so closing the chooser only stops
                // the indicator.
                LoginActionHandler.setCloudOrOnPremiseLogin(IntroductionActivity.this, false);
                if (!iamErrorCodes.toString().contains("user_cancelled")) {
                    LoginActionHandler.onCloudAuthError(IntroductionActivity.this, true, "token fetch failure", iamErrorCodes.toString(), iamErrorCodes.getDescription());
                }
                stopLoadingIndicator();
                Log.d("CloudLoginError", iamErrorCodes.getDescription());
            }
        });
    }

    /**
     * Starts the cloud sign-in again from the account chooser.
     */
    private void onCloudSignInCallback(String error) {
        onCloudSignInClicked();
    }
}

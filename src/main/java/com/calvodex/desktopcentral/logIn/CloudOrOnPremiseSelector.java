/*
 * Offers two sign-in routes: cloud and on-premise. The cloud route opens the OAuth account
 * chooser, then calls GET desktop/authorization. On success, DC and DC MSP builds fetch server
 * info first and pass the MSP flag and product name to
 * LoginActionHandler.doMSPCheckForCloudAndContinue; other builds go straight to
 * LoginActionHandler.onCloudAuthSuccess. The on-premise route clears the saved server URL and
 * opens ServerSettingsActivity. While a cloud request runs, a loading state dims the page and
 * disables its clicks; each failure path ends by calling stopLoading.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.OAuthScopeUtils;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONObject;

public class CloudOrOnPremiseSelector extends AppCompatActivity {

    /**
     * Root view of the page, dimmed to 0.2 alpha with its child views made unclickable while
     * loading.
     */
    private ScrollView cloudOrOnPremiseBaseView;
    private ProgressBar progressBar;
    private Button cloudSignIn,onPremiseSignIn;
    /**
     * Anchor view handed to LoginActionHandler so it can show messages on this screen.
     */
    private View snackBarLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_or_onpremise_selector);

        cloudOrOnPremiseBaseView = findViewById(R.id.cloudOrOnPremisePage_base_view);
        progressBar = findViewById(R.id.cloudOrOnPremiseProgressBar);
        cloudSignIn = findViewById(R.id.cloud);
        onPremiseSignIn = findViewById(R.id.on_premise);
        snackBarLayout = findViewById(R.id.snackbar_view);

        cloudSignIn.setOnClickListener(v -> onCloudSignInClicked());
        onPremiseSignIn.setOnClickListener(v -> onPremiseButtonClicked());

        // Runs on each onCreate, so a recreated activity (for example after rotation) shows the
        // check again.
        Utilities.checkAndShowRootDetectAlert(this);
    }

    /**
     * The cloud flag is stored before the chooser opens; onTokenFetchFailed sets it back to false,
     * so a failed or cancelled cloud attempt does not leave the app in cloud mode.
     */
    private void onCloudSignInClicked() {
        LoginActionHandler.setCloudOrOnPremiseLogin(this, true);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Cloud_Login_Clicked);
        IAMOAuth2SDK.getInstance(this).presentAccountChooser(this, new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                // onTokenFetchInitiated normally shows the loading state already; calling
                // startLoading again only reapplies the same alpha, visibility and clickable
                // settings.
                CloudOrOnPremiseSelector.this.startLoading();
                // Runs before the authorization request on the same NetworkConnection instance, so
                // the request is sent after the server URL check has been made.
                NetworkConnection.getInstance(CloudOrOnPremiseSelector.this)
                        .checkAndChangeServerUrlForDC();
                NetworkConnection.getInstance(CloudOrOnPremiseSelector.this)
                        .sendActionRequest(Enums.RequestMethod.GET, new API() {
                            @Override
                            public void error(ErrorObject error) {
                                // A license error gets an extra tracking event, then goes through
                                // the same error handling as every other failure.
                                if (error == ErrorObject.LICENSE_ISSUE) {
                                    TrackingService.INSTANCE.addEvent(ZAEvents.Cloud.API_1_3_Free_License_Issue);
                                }
                                LoginActionHandler.onCloudAuthError(CloudOrOnPremiseSelector.this,"desktop/authorization failure", error.errorCode, error.actualError);
                                CloudOrOnPremiseSelector.this.stopLoading();
                            }

                            @Override
                            public void success(JSONObject data) {
                                // Only DC and DC MSP builds need the server info lookup to decide
                                // how to continue; other builds pass the authorization response on
                                // directly.
                                if (BuildConfigConstants.isDCMSP(CloudOrOnPremiseSelector.this) || BuildConfigConstants.isDC(CloudOrOnPremiseSelector.this)){
                                    ServerDiscoverDataKt.doServerInfoApiCall(CloudOrOnPremiseSelector.this,
                                            serverInfoEntity -> {
                                                // The authorization response from the outer call is
                                                // passed along with the server info. Loading is
                                                // stopped only through the callback given as the
                                                // last argument.
                                                LoginActionHandler.doMSPCheckForCloudAndContinue(
                                                    CloudOrOnPremiseSelector.this,
                                                    data,
                                                    serverInfoEntity.isMsp(),
                                                    serverInfoEntity.getProductName(),
                                                    getSnackBarLayout(),
                                                    () -> {
                                                        CloudOrOnPremiseSelector.this.stopLoading();
                                                    });
                                            // Kotlin function types returning Unit require
                                            // Unit.INSTANCE to be returned from Java lambdas.
                                            return Unit.INSTANCE;
                                        },
                                        errorObject -> {
                                            // Loading is stopped before the failure is reported,
                                            // so the page is usable again while the error is
                                            // shown.
                                            CloudOrOnPremiseSelector.this.stopLoading();
                                            LoginActionHandler.onServerInfoFailure(
                                                errorObject,
                                                CloudOrOnPremiseSelector.this,
                                                getSnackBarLayout()
                                            );
                                            return Unit.INSTANCE;
                                        });


                                } else {
                                    LoginActionHandler.onCloudAuthSuccess(CloudOrOnPremiseSelector.this, data);
                                }
                            }
                        }, "desktop/authorization", new HashMap<>(), false, false);
            }
            @Override
            public void onTokenFetchFailed(IAMErrorCodes errorDescription) {
                LoginActionHandler.setCloudOrOnPremiseLogin(CloudOrOnPremiseSelector.this, false);
                // Any IAMErrorCodes value whose text contains "user_cancelled" is treated as the
                // user closing the chooser, so no error is reported; the cloud flag is still reset
                // and loading still stopped.
                if (!errorDescription.toString().contains("user_cancelled"))
                    LoginActionHandler.onCloudAuthError(CloudOrOnPremiseSelector.this,true,"token fetch failure", errorDescription.toString(), errorDescription.getDescription());
                CloudOrOnPremiseSelector.this.stopLoading();
                Log.d("CloudLoginError", errorDescription.getDescription());
            }

            @Override
            public void onTokenFetchInitiated() {
                // The loading state starts as soon as the token fetch begins, covering the whole
                // time from the chooser to the authorization response.
                CloudOrOnPremiseSelector.this.startLoading();
            }
        });
    }

    /**
     * Removing the saved server URL and clearing the cloud flag makes ServerSettingsActivity start
     * with no server set; HAS_BACK_OPTION lets that screen offer a way back here.
     */
    private void onPremiseButtonClicked() {
        TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.OP_Button_Clicked);
        ServerData.removeServerUrl(this);
        LoginActionHandler.setCloudOrOnPremiseLogin(this, false);
        Intent intent = new Intent (this, ServerSettingsActivity.class);
        intent.putExtra("HAS_BACK_OPTION", true);
        startActivity(intent);
    }

    /**
     * Dims first and then disables clicks. stopLoadingIndicator undoes these steps in reverse
     * order and hides the progress bar.
     */
    private void showLoadingIndicator() {
        cloudOrOnPremiseBaseView.animate().alpha(0.2f).start();
        progressBar.setVisibility(View.VISIBLE);
        Utilities.setClickableForAllChildViews(cloudOrOnPremiseBaseView, false);
    }

    private void stopLoadingIndicator() {
        Utilities.setClickableForAllChildViews(cloudOrOnPremiseBaseView, true);
        cloudOrOnPremiseBaseView.animate().alpha(1f).start();
        progressBar.setVisibility(View.GONE);
    }

    private void handleCloudSignInRequest(String message){
        onCloudSignInClicked();
    }

    private View getSnackBarLayout() {
        return snackBarLayout;
    }

    private void startLoading(){
        showLoadingIndicator();
    }

    private void stopLoading(){
        stopLoadingIndicator();
    }




    /**
     * Both fields must be non-empty; an input of only spaces passes the check. The API service and
     * server name are saved to the app's private preferences, and the OAuth SDK is then
     * re-initialised with the API scope.
     */
    private void showServerUrlDialogBox(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter Server URL and API service name");

        LinearLayout layoutOne = new LinearLayout(this);
        layoutOne.setOrientation(LinearLayout.VERTICAL);

        EditText inputNumberOne = new EditText(this);
        inputNumberOne.setHeight(100);
        inputNumberOne.setWidth(340);
        inputNumberOne.setGravity(Gravity.LEFT);
        inputNumberOne.setSingleLine();
        inputNumberOne.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputNumberOne.setHint("Server Name");

        layoutOne.addView(inputNumberOne);

        EditText inputNumberTwo = new EditText(this);
        inputNumberTwo.setHeight(100);
        inputNumberTwo.setWidth(340);
        inputNumberTwo.setGravity(Gravity.LEFT);
        inputNumberTwo.setSingleLine();
        inputNumberTwo.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputNumberTwo.setHint("API Service Name");

        layoutOne.addView(inputNumberTwo);

        alert.setView(layoutOne);

        alert.setPositiveButton("Ok", (dialog, which) -> {

            if (inputNumberOne.getText().toString().isEmpty() || inputNumberTwo.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter both values", Toast.LENGTH_SHORT).show();

            } else {
                final SharedPreferences setting = getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = setting.edit();

                editor.putString(getString(R.string.api_service),inputNumberTwo.getText().toString());
                editor.putString(getString(R.string.server_name),inputNumberOne.getText().toString());
                editor.apply();

                IAMOAuth2SDK.getInstance(this).init(OAuthScopeUtils.Companion.getApiScope(this),true);
            }
        });

        alert.show();
    }

}

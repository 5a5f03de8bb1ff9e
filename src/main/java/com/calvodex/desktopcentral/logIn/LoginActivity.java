/*
 * Runs the on-premises sign-in screen. It fills a domain selector from saved preferences, enables
 * sign-in only while both fields have text, and on click sends a JSON credential request through
 * NetworkConnection. The callback built by getLoginResponse decides what happens next. An expired
 * device token is cleared and sign-in is retried. Other errors go to onLoginError. A success
 * either opens the two-factor screen, or stores the auth token and passes through the server-info
 * call and RedirectionWorkflow before LoginActionHandler.login finishes the activity. resetState
 * restores the button and progress bar after each outcome.
 */
package com.calvodex.desktopcentral.logIn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Data.LogIn.TwoFactorDataModel;
import com.calvodex.desktopcentral.Common.Data.LogIn.UserData;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackInstallReferrer;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.twofactorauth.TwoFactorActivity;
import com.calvodex.desktopcentral.msp.RedirectionWorkflow;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText userName;
    private EditText password;
    private Button signInButton;
    private CustomSpinner domain;
    private TextView domainTitle;
    private ImageButton server_settings_icon;
    /**
     * Read from preferences in onCreate and used only to preselect the matching spinner entry.
     */
    private String defaultDomain;
    private ProgressBar progressBar;
    /**
     * Set by the spinner listener and passed to sendAuthentication. The exact text "Local
     * Authentication" selects local auth; any other value is sent as an AD domain name.
     */
    private String domainValue;
    private FilterDialog domainAdapter;
    private View snackBarLayout;
    private RelativeLayout sizeReducerForTablet;

    /**
     * The token is invalidated before performClick because the retried request rereads the saved
     * device token in sendAuthentication. The retry also rereads both text fields through the
     * normal click handler.
     */
    private void handleDeviceTokenExpired(ErrorObject errorObject) {
        /*Invalidate Device Token*/
        LoginActionHandler.invalidateDeviceToken(this);
        /*Trigger Login Api*/
        signInButton.performClick();
        HashMap<String, String> errorMap = new HashMap<>();
        errorMap.put("error_code",errorObject.errorCode);
        errorMap.put("error_msg",errorObject.message);
        errorMap.put("actual_error",errorObject.actualError);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Expired_2FA_Device_Token_Error,errorMap);
    }

    /**
     * Used when a login cannot go on after the token was stored: RedirectionWorkflow rejects it,
     * or the server-info call fails. It drops the stored on-premise token so no half-finished
     * session is left.
     */
    private void invalidateCredentials() {
        resetState(false);
        LoginActionHandler.invalidateOnPremiseAuthToken(this);
    }

    /**
     * Every failure is tracked first. Then the button and progress bar are reset, and a red
     * snackbar shows a message chosen by error kind.
     */
    private void onLoginError(ErrorObject errorObject) {

        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("error_code",errorObject.errorCode);
        trackMap.put("error_msg",errorObject.message);
        trackMap.put("actual_error",errorObject.actualError);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.On_Premises_Login_Failed,trackMap);

        resetState(false);
        progressBar.setVisibility(View.INVISIBLE);
        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
        // The two network errors show a fixed localized text and ignore whatever message the error
        // object carries.
        if (errorObject == ErrorObject.UNABLE_TO_REACH || errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
            String msg = errorObject == ErrorObject.NO_INTERNET_CONNECTION ? getString(R.string.dc_mobileapp_common_no_internet_error) : getString(R.string.dc_mobileapp_common_unable_to_reach_server);
            errorMessageBuilder.buildSnackBar(msg, ContextCompat.getColor(this, R.color.red), -1, -1, snackBarLayout);
        } else {
            // For a locked or disabled account, the server's raw error JSON holds the readable
            // text under "error_description". A parse failure is ignored, and the existing message
            // is kept.
            if (errorObject == ErrorObject.ACCOUNT_LOCK_OR_DISABLE && errorObject.actualError != null && !errorObject.actualError.isEmpty()) {
                try {
                    errorObject.message = (new JSONObject(errorObject.actualError)).optString("error_description");
                } catch (Exception ignored) {
                }
            }
            // An empty or null message falls back to the generic unknown-error string, so the
            // snackbar never shows blank text.
            String displayMessage = (errorObject.message != null && !errorObject.message.equals("")) ? errorObject.message : getString(R.string.dc_mobileapp_common_unknown_error);
            // Only the lock or disable case passes 0 instead of -1 as the duration argument to
            // buildSnackBar.
            int duration = (errorObject == ErrorObject.ACCOUNT_LOCK_OR_DISABLE) ? 0 : -1;
            errorMessageBuilder.buildSnackBar(displayMessage, ContextCompat.getColor(this, R.color.red), -1, duration, snackBarLayout);
        }
    }

    /**
     * Called only from the server-info failure path. The caller then calls onLoginError to show
     * the message, so this method shows nothing itself.
     */
    private void onServerInfoApiFailure(){
        resetState(false);
        ServerData.removeServerData(this);
        invalidateCredentials();
    }

    /**
     * The device token is cleared before two-factor starts. TwoFactorActivity gets the parsed 2FA
     * model and the typed user name under the two extra keys. This activity is not finished, so it
     * stays in the back stack.
     */
    private void otpRedirectionWorkFlow(TwoFactorDataModel twoFactorDataModel){
        LoginActionHandler.invalidateDeviceToken(this);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Open_2FA_Page);
        Intent intent = new Intent(this, TwoFactorActivity.class);
            intent.putExtra("TWO_FACTOR_DATA_INTENT_KEY",twoFactorDataModel);
            intent.putExtra("USER_NAME_INTENT_KEY", userName.getText().toString());
        startActivity(intent);
    }

    /**
     * Passing true also clears the password. That fires the password TextWatcher, which sees an
     * empty field and disables the button again right after this method enabled it.
     */
    private void resetState(boolean isLoginSuccessResetState) {
        progressBar.setVisibility(View.INVISIBLE);
        signInButton.setEnabled(true);
        signInButton.setText(getString(R.string.dc_mobileapp_common_signin));
        if (isLoginSuccessResetState) {
            password.setText("");
        }
    }

    /**
     * Fires only when the launching intent set the relogin flag. It is called just before
     * LoginActionHandler.login runs.
     */
    private void trackIfHttpModeReloginCase() {
        if (getIntent().getBooleanExtra("Http_mode_relogin_case", false)){
            TrackingService.INSTANCE.addEvent(ZAEvents.Http_mode_security_alert.Logged_In_via_Https_Mode_Successfully);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Tablets and phones use different layouts, and each has its own snackbar anchor. Every
        // later message uses snackBarLayout, so it must be set on both branches.
        if (Utilities.isTablet(getResources())) {
            setContentView(R.layout.login_page_for_tablet);
            Configuration configuration = getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            int screenHeightDp = configuration.screenHeightDp;
            // Tablet margins are 10% of the screen size. For example, screenWidthDp 800 and
            // screenHeightDp 1280 give 80 dp on each side and 128 dp at the bottom, converted to
            // pixels for setMargins.
            float density = getResources().getDisplayMetrics().density;
            int paddingDp = (int)(screenWidthDp * 0.1 * density);

            snackBarLayout = findViewById(R.id.snackbar_view_for_tablet);

            sizeReducerForTablet = findViewById(R.id.size_reducer_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sizeReducerForTablet.getLayoutParams();
            params.setMargins(paddingDp, 0, paddingDp, (int)(screenHeightDp * 0.1 * density));
            sizeReducerForTablet.setLayoutParams(params);
        } else {
            setContentView(R.layout.login_page);
            snackBarLayout = findViewById(R.id.snackbar_view);
        }

        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        signInButton = findViewById(R.id.sign_in_button);
        domain = findViewById(R.id.login_spinner);
        domainTitle = findViewById(R.id.domain_title);
        server_settings_icon = findViewById(R.id.server_settings);



        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        /*
         * Show if server setting saved successfully only once.
         * */
        if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean("server_settings_saved_success")){
            new ErrorMessageBuilder().buildSnackBar(getString(R.string.dc_mobileapp_server_settings_saved_success), ContextCompat.getColor(this, R.color.green),-1,-1,snackBarLayout);
            getIntent().getExtras().putBoolean("server_settings_saved_success",false);
        }

        server_settings_icon.setColorFilter(Color.parseColor("#888888"));
        server_settings_icon.setOnClickListener((view)->{
            startActivity(new Intent(this,ServerSettingsActivity.class));
        });

        // When the flag is missing, it defaults to true, and the domain selector starts hidden.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        boolean isLocalAuthOnly = preferences.getBoolean(getString(R.string.is_local_authentication_only), true);
        if (isLocalAuthOnly) {
            domain.setVisibility(View.INVISIBLE);
            domainTitle.setVisibility(View.INVISIBLE);
        }
        String[] domainArray;
        // The spinner list is "Local Authentication" at index 0, followed by the saved domains in
        // the set's iteration order. For example, a set of two domains gives a list of three
        // entries. Index 0 must match the string compared in sendAuthentication exactly.
        Set<String> sharedPrefSet = preferences.getStringSet(getString(R.string.domain_list), new HashSet<>());
        defaultDomain = preferences.getString(getString(R.string.default_domain), "");
        domainArray = new String[sharedPrefSet.size()];
        sharedPrefSet.toArray(domainArray);
        String[] domainListForSpinner = new String[sharedPrefSet.size() + 1];
        domainListForSpinner[0] = "Local Authentication";
        for (int a = 1; a < domainListForSpinner.length; a++) {
            domainListForSpinner[a] = domainArray[a - 1];
        }

        domain.Title = getString(R.string.dc_mobileapp_common_domains);
        domainAdapter = new FilterDialog(this, R.layout.custom_spinner, domainListForSpinner);
        domainAdapter.setDropDownViewResource(R.layout.custom_spinner);
        domain.setAdapter(domainAdapter);

        // With exactly one saved domain (list length 2), the selector is hidden, and the default
        // domain is not preselected. Otherwise the entry equal to defaultDomain is selected. If
        // nothing matches, the spinner keeps its current position.
        if (domainListForSpinner.length != 2) {
            for (int iter = 0; iter < domainListForSpinner.length; iter++) {
                if (domainListForSpinner[iter].equals(defaultDomain)) {
                    domain.setSelection(iter);
                    break;
                }
            }
        } else {
            domain.setVisibility(View.INVISIBLE);
            domainTitle.setVisibility(View.INVISIBLE);
        }
        // Each selection is mirrored into the FilterDialog and stored as text in domainValue,
        // which the click handler later sends.
        domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                domainAdapter.setSelection(i);
               domainValue = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Sets the starting state of the button. Both TextWatchers below repeat the same rule on
        // each edit: enabled only while user name and password are both non-empty.
        if (!userName.getText().toString().equals("") && !password.getText().toString().equals("")) {
            signInButton.setTextColor(Color.parseColor("#ffffff"));
            signInButton.setEnabled(true);
        } else {
            signInButton.setTextColor(Color.parseColor("#66ccff"));
            signInButton.setEnabled(false);
        }
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!userName.getText().toString().equals("") && !password.getText().toString().equals("")) {
                    signInButton.setTextColor(Color.parseColor("#ffffff"));
                    signInButton.setEnabled(true);
                } else {
                    signInButton.setTextColor(Color.parseColor("#66ccff"));
                    signInButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!userName.getText().toString().equals("") && !password.getText().toString().equals("")) {
                    signInButton.setTextColor(Color.parseColor("#ffffff"));
                    signInButton.setEnabled(true);
                } else {
                    signInButton.setTextColor(Color.parseColor("#66ccff"));
                    signInButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Both credential fields turn off long-press and the text-selection action bar, so the
        // cut, copy and paste menu never opens on them.
        userName.setLongClickable(false);
        userName.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Intentionally returning false here to prevent the context menu from showing
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Intentionally returning false here to prevent the context menu from showing
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                // Intentionally returning false here to prevent the context menu from showing
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });
        password.setLongClickable(false);
        password.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Intentionally returning false here to prevent the context menu from showing
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Intentionally returning false here to prevent the context menu from showing
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                // Intentionally returning false here to prevent the context menu from showing
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });
        // The handler checks again for empty fields because performClick from
        // handleDeviceTokenExpired reaches it without going through the button's enabled state. On
        // a valid submit, the button is blanked and disabled to block a duplicate request until
        // resetState runs.
        signInButton.setOnClickListener((View view) -> {
            if (userName.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.dc_mobileapp_common_fill_values), Toast.LENGTH_SHORT).show();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                signInButton.setText("");
                signInButton.setEnabled(false);
                TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.On_Premises_Login_Clicked);
                sendAuthentication(this.domainValue);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(signInButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Runs after the whole screen is wired, so any alert it shows sits over a working login
        // page.
        Utilities.checkAndShowRootDetectAlert(this);
    }

    /**
     * Builds the request body and starts the call. The outcome arrives only through the API
     * callback from getLoginResponse.
     */
    public void sendAuthentication(String domainValue) {

        // The password is sent Base64-encoded in URL-safe form without line breaks. For example,
        // "ab" becomes "YWI=". getBytes() uses the platform default charset.
        String Password64 = Base64.encodeToString(password.getText().toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        NetworkConnection networkConnection = NetworkConnection.getInstance(this);
        JSONObject obj = new JSONObject();
        boolean isADAuth = false;
        try {
            obj.put("username", userName.getText().toString());
            obj.put("password", Password64);
            // The AD branch sends the field this.domainValue rather than the parameter. Both hold
            // the same value when called from the click handler.
            if (domainValue.equals("Local Authentication")) {
                obj.put("auth_type", "local_authentication");
            } else {
                isADAuth = true;
                obj.put("auth_type", "ad_authentication");
                obj.put("domainName", this.domainValue);
            }
            /*Send Device Token if saved in Shared Pref*/
            String deviceToken = SharedPrefHelper.INSTANCE.getInstance(this).getString(getString(R.string.device_token),"");
            // The device token is added only when one is saved and non-empty, so a first login or
            // a cleared token sends no device_token key.
            if (deviceToken !=null && !deviceToken.isEmpty()){
                obj.put("device_token",deviceToken);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the request below is still sent with whatever
            // keys were added before it.
            e.printStackTrace();
        }
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.OP_Auth_Api_Initiated);
        // The callback captures the same domain value, so a success can save it to preferences.
        networkConnection.sendAuthenticationRequest(getLoginResponse(domainValue), obj, isADAuth, true);
    }


    /**
     * RedirectionWorkflow decides whether login may continue for this server type. The first
     * callback logs in with the typed user name, the parsed permission lists and the user id. Only
     * when login completes does it track, clear the password and finish. The second callback
     * removes the stored token instead. Both return Unit.INSTANCE because they are Kotlin function
     * types.
     */
    private void doMspCheckAndProceedLogin(AuthenticationResponse authenticationResponse, boolean isMsp, String productName){
        RedirectionWorkflow.checkAppRedirection(this, isMsp,productName, snackBarLayout, ()->{
            trackIfHttpModeReloginCase();
            String username = userName.getText().toString();
            UserData userData = authenticationResponse.userData;
            LoginActionHandler.login(this,
                    username,
                    userData.email,
                    authenticationResponse.readPermissionList,
                    authenticationResponse.writePermissionList,
                    authenticationResponse.adminPermissionList,
                    userData.userId,
                    ()->{
                        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.On_Premises_Login_Success);
                        TrackInstallReferrer.INSTANCE.trackOPLogin(this);
                        resetState(true);
                        finish();
                    });
            return Unit.INSTANCE;}, ()->{
            invalidateCredentials();
            return Unit.INSTANCE;
        });
    }

    /**
     * The returned callback drives the whole post-request flow.
     */
    private API getLoginResponse(final String domain) {
        return new API() {
            @Override
            public void error(ErrorObject errorObject) {
                // Only an expired device token triggers an automatic retry. Every other error goes
                // to onLoginError. In both cases the failure is also tracked afterwards, without
                // the message text.
                if (errorObject == ErrorObject.EXPIRED_DEVICE_TOKEN) {
                    handleDeviceTokenExpired(errorObject);
                } else {
                    onLoginError(errorObject);
                }

                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("error_code",errorObject.errorCode);
                trackMap.put("actual_error",errorObject.actualError);
                TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.OP_Auth_Api_Failure,trackMap);

            }

            @Override
            public void success(JSONObject result) {
                // The chosen domain is saved before the response is parsed, so it is stored even
                // when the flow then goes to two-factor.
                SharedPrefHelper.INSTANCE.putString(LoginActivity.this, R.string.domain, domain);
                AuthenticationResponse authenticationResponse = new AuthenticationResponse();
                authenticationResponse.parseJSON(result);

                TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.OP_Auth_Api_Success);

                // The OTP screen opens only when 2FA is enabled and validation is required.
                // resetState(true) then clears the password.
                if(authenticationResponse.twoFactorData.isTwoFactorEnabled() && authenticationResponse.twoFactorData.getOtpValidationRequired()){
                    otpRedirectionWorkFlow(authenticationResponse.twoFactorData);
                    resetState(true);
                }else{
                    // The token is saved before the server-type check, so invalidateCredentials in
                    // the reject or failure paths has a token to remove.
                    LoginActionHandler.setOnPremiseAuthToken(LoginActivity.this, authenticationResponse.authData.authToken);
                    // If a build number is known and is below 100370, the cached MSP flag is used
                    // with a fixed product name, and no server-info call is made. Otherwise the
                    // server info is fetched, and its MSP flag and product name are used.
                    if(ServerDiscoverDataKt.isBuildNumberAvailable(LoginActivity.this) && !Utilities.isBuildGreaterThanOrEqualTo(LoginActivity.this, 100370)){
                        doMspCheckAndProceedLogin(authenticationResponse, ServerData.getIsMsp(LoginActivity.this), "Option Not Available");
                    } else {
                        ServerDiscoverDataKt.doServerInfoApiCall(LoginActivity.this.getApplication(),  (data) -> {
                            doMspCheckAndProceedLogin(authenticationResponse, data.isMsp(), data.getProductName());
                            return Unit.INSTANCE;
                        }, (errorObject) -> {
                            // Cached server data and the token are dropped first, then the error
                            // is shown through the normal login-error path.
                            onServerInfoApiFailure();
                            onLoginError(errorObject);
                            return Unit.INSTANCE;
                        });
                    }
                }



            }
        };
    }

}

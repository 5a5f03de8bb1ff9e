/*
 * Sets up and tears down the demo-server sign-in. setUpDemoServerSettings stores the server name,
 * port and https mode in shared preferences and runs the server discovery call. On success,
 * setUpDemoLogin posts fixed local-authentication credentials, and getLoginResponse builds the
 * callback that stores the domain and auth token, fetches server info if no build number is stored
 * yet, and then hands off to LoginActionHandler.login. Each failure path shows a snackbar on the
 * given view and calls DemoServerResponseHandler.failure; success is reported just before the
 * login handoff. A shared-preference flag marks the demo setup, and the enable, disable and remove
 * methods change it along with tracking or stored server data.
 */
package com.calvodex.desktopcentral.introduction;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.AuthenticationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Data.LogIn.UserData;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoServerHelper {

    /**
     * Picks the demo host from build checks made in order. A build that matches both the DCMSP and
     * PMP checks gets the DCMSP host, and a build that matches none of the three checks falls
     * through to the last host.
     */
    public static String getDemoServerName(Context context){
        if(BuildConfigConstants.isDCMSP(context)){
            return "alpha.example";
        }
        else if(BuildConfigConstants.isPMP(context)){
            return "beta.example";
        }
        else if(BuildConfigConstants.isRAP(context)){
            return "gamma.example";
        }
        else{
            return "delta.example";
        }
    }

    /**
     * Reads the demo flag with false as the default, so a fresh install or a cleared store counts
     * as not being in demo mode.
     */
    public static boolean checkIfDemoServerSetup(Context context) {
        return SharedPrefHelper.INSTANCE.getInstance(context).getBoolean(context.getString(R.string.Demo_server_setup), false);
    }

    /**
     * Called after a successful demo login. Tracking is turned back on only by
     * disableDemoServerSetupAndDisableTracking; removeDemoServerData clears the flag without
     * touching tracking.
     */
    public static void enableDemoServerSetupAndDisableTracking(Context context) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.Demo_server_setup, true);
        TrackingService.INSTANCE.setTrackingStatus(context, false);
    }

    /**
     * Stores the connection settings first, then starts discovery, and only its success continues
     * to setUpDemoLogin. The port is kept as a string, for example "443" from
     * IntroductionActivity, and the mode is always https.
     */
    public static void setUpDemoServerSettings(final Context context, String serverName, String portNumber, final View snackBarLayout, final DemoServerResponseHandler demoServerResponseHandler) {
        SharedPrefHelper.INSTANCE.putString(context, R.string.server_name, serverName);
        SharedPrefHelper.INSTANCE.putString(context, R.string.port_number, portNumber);
        SharedPrefHelper.INSTANCE.putString(context, R.string.connection_mode, "https");
        ServerDiscoverDataKt.doServerAPICall(context, (serverDiscoverApiDataObject) -> {
            setUpDemoLogin(context, snackBarLayout, demoServerResponseHandler);
            return Unit.INSTANCE;
        }, (error) -> {
            // Either branch shows the error in a snackbar on snackBarLayout. Failure is then
            // always reported so the caller can reset its own state.
            if (error == ErrorObject.NO_INTERNET_CONNECTION) {
                ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
                errorMessageBuilder.snackBarBuilder(ErrorObject.NO_INTERNET_CONNECTION);
            } else {
                ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
                errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
                errorMessageBuilder.snackBarBuilder(error);
            }
            demoServerResponseHandler.failure();
            return Unit.INSTANCE;
        }, null, true);
    }

    /**
     * Sends the demo account's credentials as form parameters through
     * sendAdAndDemoAuthenticationRequest. The response goes to the API callback from
     * getLoginResponse, which is given the domain label and user name it needs once login
     * succeeds.
     */
    public static void setUpDemoLogin(Context context, final View snackBarLayout, final DemoServerResponseHandler demoServerResponseHandler) {
        String userName = "sample-user";
        String DOMAIN_NAME = "Local Authentication";
        // The password is Base64-encoded with NO_WRAP, so no line break is added, and with
        // URL_SAFE, which uses '-' and '_' in place of '+' and '/'.
        String encryptedPass = Base64.encodeToString("DEMO_PASSWORD_PLACEHOLDER".getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", userName);
            jsonObject.put("password", encryptedPass);
            jsonObject.put("auth_type", "local_authentication");
        } catch (JSONException e) {
            Log.d("Demo Exception", "JSON Construct Exception");
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("username", userName);
        parameters.put("password", encryptedPass);
        parameters.put("auth_type","local_authentication");
        NetworkConnection.getInstance(context).sendAdAndDemoAuthenticationRequest(0, getLoginResponse(context, DOMAIN_NAME, userName, snackBarLayout, demoServerResponseHandler), parameters);
    }

    /**
     * Returns the callback for the demo authentication request. Every path through success and
     * error ends in exactly one call to demoServerResponseHandler, either success() or failure().
     */
    public static API getLoginResponse(final Context context, final String DOMAIN_NAME, final String userName, final View snackBarLayout, final DemoServerResponseHandler demoServerResponseHandler) {
        return new API() {
            @Override
            public void success(JSONObject response) {
                // Stores the domain label, "Local Authentication" as passed from setUpDemoLogin,
                // under the common domain key.
                setDomainValue(DOMAIN_NAME, context.getApplicationContext());

                AuthenticationResponse authenticationResponse = new AuthenticationResponse();
                authenticationResponse.parseJSON(response);
                // The token is stored now. If the server info call below fails,
                // onServerInfoApiFailure removes the token and the server data again, so a
                // half-finished demo login leaves no token behind.
                LoginActionHandler.setOnPremiseAuthToken(context.getApplicationContext(), authenticationResponse.authData.authToken);
                // With a build number already stored, the server info call is skipped. In both
                // paths success() runs before proceedToDemoLogin, so the caller records the demo
                // flag before login starts.
                if (ServerDiscoverDataKt.isBuildNumberAvailable(context.getApplicationContext())) {
                    demoServerResponseHandler.success();
                    proceedToDemoLogin(context.getApplicationContext(), authenticationResponse, userName);
                } else {
                    ServerDiscoverDataKt.doServerInfoApiCall(context, (serverInfoApiResponseDataClass) -> {
                        demoServerResponseHandler.success();
                        proceedToDemoLogin(context.getApplicationContext(), authenticationResponse, userName);
                        return Unit.INSTANCE;
                    }, (error) -> {
                        onServerInfoApiFailure(context.getApplicationContext());
                        onLoginError(error, snackBarLayout);
                        demoServerResponseHandler.failure();
                        return Unit.INSTANCE;
                    });
                }
            }

            @Override
            public void error(ErrorObject errorObject) {
                // An expired device token invalidates that token and logs a tracking event with
                // the error's code, message and underlying error instead of showing a snackbar.
                // Any other error goes to onLoginError.
                if (errorObject == ErrorObject.EXPIRED_DEVICE_TOKEN) {
                    handleDeviceTokenExpired(context.getApplicationContext(), errorObject);
                } else {
                    onLoginError(errorObject, snackBarLayout);
                }
                demoServerResponseHandler.failure();
            }
        };
    }

    private static void setDomainValue(String DOMAIN_NAME, Context context) {
        SharedPrefHelper.INSTANCE.putString(context, R.string.dc_mobileapp_common_domain, DOMAIN_NAME);
    }

    private static void handleDeviceTokenExpired(Context context, ErrorObject errorObject) {
        LoginActionHandler.invalidateDeviceToken(context);
        HashMap<String, String> errorData = new HashMap<>();
        errorData.put("error_code", errorObject.errorCode);
        errorData.put("error_msg", errorObject.message);
        errorData.put("actual_error", errorObject.actualError);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Expired_2FA_Device_Token_Error, errorData);
    }

    /**
     * Maps errors to snackbar messages. NO_INTERNET_CONNECTION and UNABLE_TO_REACH are shown as
     * they are, EMBER_API_INTERNAL_ERROR is shown as UNABLE_TO_RETRIEVE_DETAILS, and every other
     * error, for example LICENSE_ISSUE, is shown as INVALID_LOGIN_CREDENTIALS.
     */
    private static void onLoginError(ErrorObject errorObject, View snackBarLayout) {
        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
        errorMessageBuilder.setDisplaySnackBarView(snackBarLayout);
        if (errorObject == ErrorObject.UNABLE_TO_REACH || errorObject == ErrorObject.NO_INTERNET_CONNECTION || errorObject == ErrorObject.EMBER_API_INTERNAL_ERROR) {
            if (errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
                errorMessageBuilder.snackBarBuilder(ErrorObject.NO_INTERNET_CONNECTION);
            } else {
                if (errorObject == ErrorObject.EMBER_API_INTERNAL_ERROR) {
                    errorMessageBuilder.snackBarBuilder(ErrorObject.UNABLE_TO_RETRIEVE_DETAILS);
                } else {
                    errorMessageBuilder.snackBarBuilder(ErrorObject.UNABLE_TO_REACH);
                }
            }
        } else {
            errorMessageBuilder.snackBarBuilder(ErrorObject.INVALID_LOGIN_CREDENTIALS);
        }
    }

    /**
     * Undoes the partial login after a failed server info call by dropping the stored server data
     * and the on-premise token saved in success.
     */
    private static void onServerInfoApiFailure(Context context) {
        ServerData.removeServerData(context);
        invalidateCredentials(context);
    }

    private static void invalidateCredentials(Context context) {
        LoginActionHandler.invalidateOnPremiseAuthToken(context);
    }

    /**
     * Passes the user name that was sent in the request, not one from the response, together with
     * the e-mail, the user id and the three permission lists parsed by AuthenticationResponse.
     */
    private static void proceedToDemoLogin(Context context, AuthenticationResponse authenticationResponse, String userName) {
        UserData userData = authenticationResponse.userData;
        LoginActionHandler.login(context, userName, userData.email, authenticationResponse.readPermissionList, authenticationResponse.writePermissionList, authenticationResponse.adminPermissionList, userData.userId);
    }

    /**
     * Reverse of enableDemoServerSetupAndDisableTracking: it clears the demo flag and turns
     * tracking back on.
     */
    public static void disableDemoServerSetupAndDisableTracking(Context context) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.Demo_server_setup, false);
        TrackingService.INSTANCE.setTrackingStatus(context, true);
    }


    /**
     * Clears the demo flag and the stored server URL and data, then removes the domain keys from
     * the named preference file. apply() writes to disk in the background, but the in-memory
     * values are removed at once, so a read right after this sees them gone.
     */
    public static void removeDemoServerData(Context context) {
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.Demo_server_setup, false);
        ServerData.removeServerUrl(context);
        ServerData.removeServerData(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(context.getString(R.string.domain));
        editor.remove(context.getString(R.string.domain_list));
        editor.remove(context.getString(R.string.default_domain));
        editor.remove(context.getString(R.string.is_local_authentication_only));
        editor.apply();
    }
}

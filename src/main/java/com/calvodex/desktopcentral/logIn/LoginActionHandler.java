/*
 * Manages sign-in state and what happens after login, for both on-premise and cloud connections,
 * keeping tokens, user details and permission sets in the shared preference file named by
 * R.string.shared_preference_name. A cloud login usually starts at doMSPCheckForCloudAndContinue,
 * which goes through RedirectionWorkflow into onCloudAuthSuccess. For DC and DC MSP builds that
 * path fetches MDM permissions before login; otherwise it calls login directly. login stores the
 * user data, may register for notifications, and then opens the main screen or SGS configuration.
 * logout reverses this by signing out, clearing stored flags and tokens and sending the user to a
 * start screen with a fresh task.
 */
package com.calvodex.desktopcentral.logIn;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.AlertDialogView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.LogIn.CloudAuthorizationResponse;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData;
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerDiscoverDataKt;
import com.calvodex.desktopcentral.Common.Framework.EncryptionDecryptionHandler;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.LogoutAlertDialogListener;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackInstallReferrer;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.applocker.DCAppLocker;
import com.calvodex.desktopcentral.dashboard.DashBoardActivity;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.introduction.IntroductionActivity;
import com.calvodex.desktopcentral.logIn.sgs.SGSCallListener;
import com.calvodex.desktopcentral.logIn.sgs.SGSConfigureActivity;
import com.calvodex.desktopcentral.mdm.common.MDMPermissionResponse;
import com.calvodex.desktopcentral.msp.AllCustomersActivity;
import com.calvodex.desktopcentral.msp.RedirectionWorkflow;
import com.calvodex.desktopcentral.notifications.framework.NotificationAPIHandler;
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility;
import com.calvodex.desktopcentral.supportandsettings.ContactUsWithoutDrawer;
import com.calvodex.desktopcentral.tools.remotecontrol.RemoteDesktopActivity;
import com.calvodex.desktopcentral.tools.remoteshutdown.RemoteShutdownActivity;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no fields, so every piece of login state lives in
 * shared preferences or in the IAMOAuth2SDK singleton.
 */
public class LoginActionHandler {

    /**
     * The invalidate methods below write an empty string rather than removing the key, and this
     * check treats that value the same as a missing key. The stored token is encrypted, so only
     * its presence is tested here.
     */
    public static boolean isAppLoggedIn(Context context) {
        // Logged in when an on-premise auth token is stored or the cloud user is signed in.
        boolean result = !SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.auth_token), "").equals("") || IAMOAuth2SDK.getInstance(context).isUserSignedIn();
        return result;
    }

    public static void invalidateDeviceToken(Context context) {
        // Clears the stored device token.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.device_token), "");
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the cleared value.
        editor.apply();
    }

    public static void invalidateOnPremiseAuthToken(Context context) {
        // Clears the stored on-premise auth token.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // This clears the same key that setOnPremiseAuthToken fills with an encrypted token, which
        // makes isAppLoggedIn's on-premise test false.
        editor.putString(context.getString(R.string.auth_token), "");
        editor.apply();
    }

    /**
     * Shows a red snackbar for a failed server-info request, then resets to an on-premise login
     * and signs out the cloud user, so no half-finished cloud session remains.
     */
    public static void onServerInfoFailure(ErrorObject errorObject, Context context, View view) {
        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
        String message;
        // Network failures get a fixed localized message. Any other error uses its own message
        // text, or the generic unknown-error string when that text is null or empty.
        if (errorObject == ErrorObject.UNABLE_TO_REACH || errorObject == ErrorObject.NO_INTERNET_CONNECTION) {
            message = errorObject == ErrorObject.NO_INTERNET_CONNECTION ? context.getString(R.string.dc_mobileapp_common_no_internet_error) : context.getString(R.string.dc_mobileapp_common_unable_to_reach_server);
            errorMessageBuilder.buildSnackBar(message, ContextCompat.getColor(context, R.color.red), -1, -1, view);
        } else {
            message = errorObject != null && errorObject.message != null && !errorObject.message.equals("") ? errorObject.message : context.getString(R.string.dc_mobileapp_common_unknown_error);
            errorMessageBuilder.buildSnackBar(message, ContextCompat.getColor(context, R.color.red), -1, 0, view);
        }

        // Resetting is_cloud_login before the SDK logout means that Utilities.isCloudConnection
        // checks made afterwards treat the app as on-premise.
        setCloudOrOnPremiseLogin(context, false);
        IAMOAuth2SDK.getInstance(context).logoutAndRemove(IAMOAuth2SDK.getInstance(context).getCurrentUser(), new IAMOAuth2SDK.OnLogoutListener() {

            @Override
            public void onLogoutSuccess() {
            }

            @Override
            public void onLogoutFailed() {
            }
        });
        // The failure is reported under the Cloud_Login_Failed event with a fixed method name, so
        // it can be told apart from onCloudAuthError reports.
        HashMap<String, String> map = new HashMap<>();
        map.put("error - method name", "server info api failed");
        map.put("error code", errorObject.errorCode);
        map.put("error desc", errorObject.actualError);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Cloud_Login_Failed, map);
    }

    /**
     * Chooses the first screen after login. A pending SGS setup wins first, then MSP, then RAP
     * builds, and the dashboard is the fallback.
     */
    public static void openLoggedInView(Context context, boolean isFromLogin) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);

        Intent intent;
        // SGS setup is pending when SGS is configured, its setup flag is not yet done, and the
        // connection is not cloud. In that case isFromLogin is ignored and no clear-task flags are
        // added.
        if (sharedPreferences.getBoolean(context.getString(R.string.is_sgs_configured), false) && !sharedPreferences.getBoolean(context.getString(R.string.is_sgs_config_done), false) && !Utilities.isCloudConnection(context)) {
            intent = new Intent(context, SGSConfigureActivity.class);
        } else {
            if (Utilities.isMSPCompatible(context)) {
                intent = new Intent(context, AllCustomersActivity.class);
            } else if (BuildConfigConstants.isRAP(context)) {
                UserPermissions userPermissions = new UserPermissions(context);
                // For RAP builds, read permission on the remote desktop tool module opens that
                // tool. Without it the user lands on remote shutdown instead.
                if (userPermissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.TOOL_RDS)) {
                    intent = new Intent(context, RemoteDesktopActivity.class);
                } else {
                    intent = new Intent(context, RemoteShutdownActivity.class);
                }
            } else {
                intent = new Intent(context, DashBoardActivity.class);
            }
            if (isFromLogin) {
                // After a fresh login these flags replace the whole back stack, so Back cannot
                // return to the login screens. NEW_TASK also allows starting from a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        context.startActivity(intent);
    }

    /**
     * Opens SGS configuration as the only activity in a new task. The redirect is used after
     * notification registration fails during login.
     */
    private static void openSGSConfigurationActivity(Context context) {
        Intent intent = new Intent(context, SGSConfigureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void invalidateSGSConfiguration(Context context) {
        // Setting the done flag back to false makes the SGS check in login and openLoggedInView
        // pass again on the next on-premise login while is_sgs_configured is still true.
        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.is_sgs_config_done, false);
    }

    /**
     * Records whether the current login is cloud or on-premise. Choosing cloud also drops the
     * stored on-premise server URL, while choosing on-premise keeps it.
     */
    public static void setCloudOrOnPremiseLogin(Context context, boolean isCloud) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.is_cloud_login), isCloud);
        if (isCloud) {
            // ServerData.removeServerUrl runs before this editor is applied, so the URL is gone
            // before the cloud flag is written.
            ServerData.removeServerUrl(context);
        }
        editor.apply();
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.device_token), deviceToken);
        editor.apply();
    }

    public static void setOnPremiseAuthToken(Context context, String onPremiseAuthToken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The token is encrypted before it is stored, so any reader of this key has to decrypt it.
        // isAppLoggedIn only checks whether the value is empty.
        editor.putString(context.getString(R.string.auth_token), EncryptionDecryptionHandler.encryptAuthToken(context, onPremiseAuthToken));
        editor.apply();
    }

    /**
     * Shows the sign-out confirmation and hands both button clicks, with their dialog and button
     * index, to the caller's listener. The logout itself is left to the caller.
     */
    public static void showAlertDialogForLogout(Context context, LogoutAlertDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(context.getString(R.string.dc_mobileapp_sign_out_msg));

        builder.setNegativeButton(context.getString(R.string.dc_mobileapp_common_no),
                (dialog, which) -> listener.onCancel(dialog, which));


        builder.setPositiveButton(context.getString(R.string.dc_mobileapp_common_yes),
                (dialog, which) -> listener.onOk(dialog, which));


        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton only returns the buttons once the dialog has been created, which is why the
        // colors are set after show() and not on the builder.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_blue_color));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_btn_black_color));
    }

    /**
     * Used at the end of every login branch. It registers the user for analytics and sends the
     * license and login counters, then opens the main screen with isFromLogin true so the login
     * task is cleared.
     */
    public static void trackAndOpenLoggedInView(Context context) {
        // Tracking is skipped for the demo server
        if (!DemoServerHelper.checkIfDemoServerSetup(context)) {
            TrackingService.INSTANCE.addUser(context);
            Utilities.trackUserLicense(context);

            Utilities.trackFirstTimeAppLogin(context);
            Utilities.trackTotalLogin(context);
        }
        openLoggedInView(context, true);
    }

    /**
     * The data centre is switched for MDM before the GET to mdm/usermeta is sent. The request's
     * outcome only decides whether MDM permissions are added to the cloud ones; login proceeds
     * either way.
     */
    public static void updateMDMUserPermission(Context context, CloudAuthorizationResponse authorizationResponse, LoginWorkflowListener listener) {
        NetworkConnection.getInstance(context).checkAndChangeDataCentreForMDM();
        NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.GET, new API() {

            @Override
            public void success(JSONObject jsonObject) {
                MDMPermissionResponse permissionResponse = new MDMPermissionResponse();
                permissionResponse.parseJSON(jsonObject);

                // MDM permissions are appended to the lists parsed from the cloud response. login
                // later turns each list into a set, so entries present in both collapse to one.
                authorizationResponse.readPermissionList.addAll(permissionResponse.read);
                authorizationResponse.writePermissionList.addAll(permissionResponse.write);
                authorizationResponse.adminPermissionList.addAll(permissionResponse.admin);

                // The lambda is login's own LoginWorkflowListener and records the cloud-login
                // success events. The caller's listener is invoked separately, after login
                // returns.
                LoginActionHandler.login(context, authorizationResponse.userData.userName, authorizationResponse.userData.email, authorizationResponse.readPermissionList, authorizationResponse.writePermissionList, authorizationResponse.adminPermissionList, authorizationResponse.userData.userId, () -> {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Cloud_Login_Success);
                    TrackInstallReferrer.INSTANCE.trackCloudProductLogin(context);
                });
                if (listener != null) {
                    listener.onLoginFlowCompleted();
                }
            }

            @Override
            public void error(ErrorObject errorObject) {
                // On a failed MDM request the user is still logged in, using only the permissions
                // from the cloud authorization response.
                LoginActionHandler.login(context, authorizationResponse.userData.userName, authorizationResponse.userData.email, authorizationResponse.readPermissionList, authorizationResponse.writePermissionList, authorizationResponse.adminPermissionList, authorizationResponse.userData.userId, () -> {
                    TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Cloud_Login_Success);
                    TrackInstallReferrer.INSTANCE.trackCloudProductLogin(context);
                });
                if (listener != null) {
                    listener.onLoginFlowCompleted();
                }
            }
        }, "mdm/usermeta", new HashMap<String, String>(), false, false);
    }

    /**
     * Convenience overload for callers that need no completion callback; it passes a null
     * listener.
     */
    public static void login(Context context, String userName, String email, ArrayList<String> readPermissionList, ArrayList<String> writePermissionList, ArrayList<String> adminPermissionList, String userId) {
        login(context, userName, email, readPermissionList, writePermissionList, adminPermissionList, userId, null);
    }

    /**
     * Persists the user's identity and permissions, then chooses between the SGS-aware path and
     * the normal path. Every branch calls listener before it navigates, so listener code runs
     * before the next screen is started.
     */
    public static void login(Context context, String userName, String email, ArrayList<String> readPermissionList, ArrayList<String> writePermissionList, ArrayList<String> adminPermissionList, String userId, LoginWorkflowListener listener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getString(R.string.user_name), userName);
        editor.putString(context.getString(R.string.email), email);
        // Each list is copied into a HashSet for putStringSet. Duplicates are dropped and order is
        // lost: read list ["a","a","b"] is stored as {"a","b"}.
        HashSet hashSet = new HashSet<>(readPermissionList);
        editor.putStringSet(context.getString(R.string.read_permission), hashSet);
        hashSet = new HashSet<>(writePermissionList);
        editor.putStringSet(context.getString(R.string.write_permission), hashSet);
        hashSet = new HashSet<>(adminPermissionList);
        editor.putStringSet(context.getString(R.string.admin_permission), hashSet);
        editor.putString(context.getString(R.string.user_id), userId);
        editor.apply();

        // This is the same pending-SGS test as in openLoggedInView. Here it decides whether
        // notification registration also completes the SGS setup.
        if (sharedPreferences.getBoolean(context.getString(R.string.is_sgs_configured), false) && !sharedPreferences.getBoolean(context.getString(R.string.is_sgs_config_done), false) && !Utilities.isCloudConnection(context)) {
            if (NotificationsUtility.checkForNotificationsFeature(context)) {
                NotificationAPIHandler.registerNotification(context, new SGSCallListener() {
                    @Override
                    public void onSGSInitialiseSuccess() {
                        TrackingService.INSTANCE.addEvent(ZAEvents.SGSSync.SGS_Sync_Success_In_Register_Notification);
                        // A successful registration marks SGS setup as done, so openLoggedInView
                        // skips SGSConfigureActivity and picks the normal first screen.
                        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.is_sgs_config_done, true);
                        if (listener != null) {
                            listener.onLoginFlowCompleted();
                        }
                        trackAndOpenLoggedInView(context);
                    }

                    @Override
                    public void onSGSInitialiseFailed(@NotNull ErrorObject errorObj) {
                        HashMap<String, String> valueMap = new HashMap<>();
                        // The error code is used as a map key with the raw error as its value,
                        // next to a fixed "Error" entry that holds the whole error object's text.
                        valueMap.put(errorObj.errorCode, errorObj.actualError);
                        valueMap.put("Error", errorObj.toString());
                        TrackingService.INSTANCE.addEvent(ZAEvents.SGSSync.SGS_Sync_Failed_In_Register_Notification, valueMap);
                        // The done flag is explicitly written as false, and the user is sent to
                        // SGS configuration instead of the main screen.
                        SharedPrefHelper.INSTANCE.putBoolean(context, R.string.is_sgs_config_done, false);
                        if (listener != null) {
                            listener.onLoginFlowCompleted();
                        }
                        redirectToSgsConfiguration(context);
                    }
                });
            } else {
                // Without the notifications feature, the pending SGS state stays as it is.
                // openLoggedInView then sees the same pending condition and opens
                // SGSConfigureActivity anyway.
                if (listener != null) {
                    listener.onLoginFlowCompleted();
                }
                trackAndOpenLoggedInView(context);
            }
        } else {
            if (NotificationsUtility.checkForNotificationsFeature(context)) {
                // Outside the SGS case, registration is started with a null callback, and
                // navigation goes ahead without waiting for it.
                NotificationAPIHandler.registerNotification(context, null);
            }
            if (listener != null) {
                listener.onLoginFlowCompleted();
            }
            trackAndOpenLoggedInView(context);
        }

    }

    /**
     * Normal logout, without the HTTP-mode re-login handling.
     */
    public static void logout(Context context) {
        logout(context, false);
    }

    /**
     * Package-private entry point used by login's SGS failure path. It opens SGS configuration in
     * a fresh task.
     */
    static void redirectToSgsConfiguration(Context context) {
        openSGSConfigurationActivity(context);
    }

    /**
     * Signs the user out and chooses the next screen. Cloud users go to the cloud/on-premise
     * selector, demo-server users go to the introduction with the demo data removed, and other
     * on-premise users go to server settings.
     */
    public static void logout(Context context, boolean isFromHttpMode) {
        // Notification cleanup sits in a try block, so an exception there is only logged and does
        // not stop the rest of the logout.
        try {
            if (NotificationsUtility.checkForNotificationsFeature(context)) {
                NotificationsUtility.cancelNotifications(context);
                NotificationAPIHandler.unRegisterNotification(context);
            }
        } catch (Exception ex) {
            Log.d("Ex-UnregFCM onlogout", ex.toString());
        }

        Intent intent;
        if (Utilities.isCloudConnection(context)) {
            IAMOAuth2SDK.getInstance(context).logoutAndRemove(IAMOAuth2SDK.getInstance(context).getCurrentUser(), new IAMOAuth2SDK.OnLogoutListener() {

                @Override
                public void onLogoutSuccess() {
                }

                @Override
                public void onLogoutFailed() {
                }
            });
            TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Cloud_Logout);
            // Besides the SDK sign-out, the on-premise server validity check is turned off and the
            // cloud/on-premise page is set to show on the next start.
            Utilities.setCheckForValidOnPremiseServer(context, false);
            Utilities.showCloudOrOnPremisePageOnStartup(context);
            intent = new Intent(context, CloudOrOnPremiseSelector.class);

        } else {
            TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.OP_Logout);
            if (DemoServerHelper.checkIfDemoServerSetup(context)) {
                DemoServerHelper.removeDemoServerData(context);
                intent = new Intent(context, IntroductionActivity.class);
            } else {
                intent = new Intent(context, ServerSettingsActivity.class);
                if (isFromHttpMode) {
                    // This extra tells ServerSettingsActivity that the logout came from an
                    // HTTP-mode re-login.
                    intent.putExtra("Http_mode_relogin_case", true);
                }
            }
        }
        // App-locker data is cleared for every kind of logout, before the next screen starts.
        DCAppLocker.clearAppLockerData();

        if (isFromHttpMode) {
            // In HTTP mode the saved port and connection mode are blanked, so the server settings
            // have to be entered again.
            SharedPrefHelper.INSTANCE.putString(context, R.string.port_number, "");
            SharedPrefHelper.INSTANCE.putString(context, R.string.connection_mode, "");
        }
        // Clearing the task means no logged-in screen stays on the back stack after logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (context != null) {
            context.startActivity(intent);
        }
        // The preference edits happen after the next activity has been started.
        // invalidateOnPremiseAuthToken applies its own editor, so this editor only carries the
        // is_cloud_login reset.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        invalidateOnPremiseAuthToken(context);
        invalidateSGSConfiguration(context);
        editor.putBoolean(context.getString(R.string.is_cloud_login), false);
        editor.apply();
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Total_Logout);
        TrackingService.INSTANCE.removeUser(context);
    }

    /**
     * Reports a cloud authorization API failure that is not a token error, which also signs the
     * cloud user out.
     */
    public static void onCloudAuthError(Activity context, String methodName, String errorCode, String errorDesc) {
        onCloudAuthError(context, false, methodName, errorCode, errorDesc);
    }

    /**
     * Shows an error dialog with a contact-support option and resets the login type to on-premise.
     * Only non-token errors sign the user out of the SDK; a token-fetch failure keeps the
     * signed-in account.
     */
    public static void onCloudAuthError(Activity context, boolean isTokenError, String methodName, String errorCode, String errorDesc) {
        setCloudOrOnPremiseLogin(context, false);
        String message;
        if (isTokenError) {
            message = context.getString(R.string.dc_mobileapp_cloud_token_fetch_failed);
        } else {
            message = context.getString(R.string.dc_mobileapp_cloudAuth_API_Error);
        }
        new AlertDialogView.DcAlertDialog(context).
                setMessage(message).
                setNegativeButton(context.getString(R.string.dc_mobileapp_ok), (dialog1, which) -> {
                    dialog1.dismiss();
                }).setPositiveButton(context.getString(R.string.dc_mobileapp_common_contact_support), (dialog12, which) -> {
                    Intent intent = new Intent(context, ContactUsWithoutDrawer.class);
                    context.startActivity(intent);
                }).show();
        if (!isTokenError) {
            IAMOAuth2SDK.getInstance(context).logoutAndRemove(IAMOAuth2SDK.getInstance(context).getCurrentUser(), new IAMOAuth2SDK.OnLogoutListener() {

                @Override
                public void onLogoutSuccess() {
                }

                @Override
                public void onLogoutFailed() {
                }
            });
        }
        // The caller supplies the method name, error code and description, unlike
        // onServerInfoFailure, which fills these in from its error object.
        HashMap<String, String> map = new HashMap<>();
        map.put("error - method name", methodName);
        map.put("error code", errorCode);
        map.put("error desc", errorDesc);
        TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Cloud_Login_Failed, map);
    }


    /**
     * Default path: runs server discovery and passes no completion listener.
     */
    public static void onCloudAuthSuccess(Context context, JSONObject authResponse) {
        onCloudAuthSuccess(context, authResponse, true, null);
    }

    /**
     * Handles cloud authorization success for the given [context] and [authResponse] data.
     *
     * Behavior:
     * - Performs the server info API call via [doServerInfoApiCall] when
     *   [shouldDiscoverServer] is true.
     * - Parses the cloud authorization JSON into a [CloudAuthorizationResponse].
     * - For DC and DC MSP builds, the MDM user permissions are fetched first and the
     *   [loginWorkflowListener] is invoked when that request completes.
     * - Otherwise the standard login flow ([login]) is executed.
     *
     * @param context the activity or application context
     * @param authResponse JSON response from the cloud authorization API
     * @param shouldDiscoverServer whether to perform the server info API call
     * @param loginWorkflowListener optional listener invoked when the login workflow completes
     */
    public static void onCloudAuthSuccess(Context context, JSONObject authResponse, boolean shouldDiscoverServer, LoginWorkflowListener loginWorkflowListener) {
        // Server discovery is started before the response is parsed, with both extra arguments
        // null. The login steps below do not wait for it.
        if (shouldDiscoverServer) {
            ServerDiscoverDataKt.doServerInfoApiCall(context, null, null);
        }
        CloudAuthorizationResponse authorizationResponse = new CloudAuthorizationResponse();
        authorizationResponse.parseJSON(authResponse);

        if (BuildConfigConstants.isDC(context) || BuildConfigConstants.isDCMSP(context)) {
            updateMDMUserPermission(context, authorizationResponse, loginWorkflowListener);
        } else {
            // On builds other than DC and DC MSP, login gets only the tracking lambda as its
            // listener, and loginWorkflowListener is not used on this branch.
            login(context, authorizationResponse.userData.userName, authorizationResponse.userData.email, authorizationResponse.readPermissionList, authorizationResponse.writePermissionList, authorizationResponse.adminPermissionList, authorizationResponse.userData.userId, () -> {
                TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.Cloud_Login_Success);
                TrackInstallReferrer.INSTANCE.trackCloudProductLogin(context);
            });
        }
    }

    /**
     * Lets RedirectionWorkflow decide whether this app should handle the login. The first callback
     * continues into onCloudAuthSuccess; the second drops the cloud session. Both are Kotlin
     * function types, so each returns Unit.INSTANCE.
     */
    public static void doMSPCheckForCloudAndContinue(Context context, JSONObject authResponse, boolean isMSP, String appID, View view, LoginWorkflowListener loginWorkflowListener) {
        // Checks app redirection before proceeding with login
        RedirectionWorkflow.checkAppRedirection(context, isMSP, appID, view, () -> {
            // Server discovery is skipped here by passing false, unlike the two-argument
            // onCloudAuthSuccess, which always runs it.
            onCloudAuthSuccess(context, authResponse, false, loginWorkflowListener);
            return Unit.INSTANCE;
        }, () -> {
            // When redirection is handled, the login is abandoned: the login type goes back to
            // on-premise and the cloud user is signed out of the SDK.
            setCloudOrOnPremiseLogin(context, false);
            IAMOAuth2SDK.getInstance(context).logoutAndRemove(IAMOAuth2SDK.getInstance(context).getCurrentUser(), new IAMOAuth2SDK.OnLogoutListener() {

                @Override
                public void onLogoutSuccess() {
                }

                @Override
                public void onLogoutFailed() {
                }
            });
            // The recorded app id is a fixed string, not the appID parameter, and it is stored
            // next to the MSP flag.
            HashMap<String, String> map = new HashMap<>();
            map.put("app id", "com.calvodex.desktopcentral");
            map.put("isMSP", String.valueOf(isMSP));
            TrackingService.INSTANCE.addEvent(ZAEvents.Login_tracking.App_Redirection_Handled, map);
            // The caller's listener is still notified, so a caller waiting for the login flow is
            // released even though no login took place.
            if (loginWorkflowListener != null) {
                loginWorkflowListener.onLoginFlowCompleted();
            }
            return Unit.INSTANCE;
        });
    }
}

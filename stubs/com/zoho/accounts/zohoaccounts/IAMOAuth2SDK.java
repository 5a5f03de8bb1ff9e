// Stand-in for the maker's sign-in SDK (com.zoho.accounts.zohoaccounts.IAMOAuth2SDK). It reaches no
// outside host: nobody is signed in until the app's own sign-in flow (the account chooser) signs a
// user in on this device. The user, the locally made access token and the SDK settings are kept in
// SharedPreferences.
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class IAMOAuth2SDK {
    public interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailed();
    }

    private static final String PREFS = "iam_standin";
    final SharedPreferences prefs;

    IAMOAuth2SDK(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static IAMOAuth2SDK getInstance(Context context) {
        return IAMOAuth2SDKImpl.getInstance(context);
    }

    public void init(String scopes) {
        prefs.edit().putString("scopes", scopes).apply();
    }

    public void init(String scopes, boolean showSignUp) {
        init(scopes);
    }

    public void init(String scopes, String appName, boolean showSignUp) {
        init(scopes);
    }

    String getInitialScopes() {
        return prefs.getString("scopes", IAMConstants.IAM_DEFAULT_SCOPES);
    }

    public boolean isUserSignedIn() {
        return getCurrentUser() != null;
    }

    public UserData getCurrentUser() {
        String user = prefs.getString("user_" + prefs.getString(IAMConstants.KEY_CURRENT_ZUID, ""), null);
        if (user == null) return null;
        try {
            JSONObject json = new JSONObject(user);
            return new UserData(json.getString("zuid"), json.getString("email"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The access token of the user; its text is empty when that user is not signed in. */
    public IAMToken getToken(UserData user) {
        return new IAMToken(user == null ? "" : prefs.getString("token_" + user.getZuid(), ""));
    }

    public void logoutAndRemove(UserData user, OnLogoutListener listener) {
        if (user == null) {
            listener.onLogoutFailed();
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().remove("user_" + user.getZuid()).remove("token_" + user.getZuid())
                .remove("refresh_" + user.getZuid()).remove("secret_" + user.getZuid());
        if (user.getZuid().equals(prefs.getString(IAMConstants.KEY_CURRENT_ZUID, ""))) {
            editor.remove(IAMConstants.KEY_CURRENT_ZUID);
        }
        editor.apply();
        listener.onLogoutSuccess();
    }

    /** Shows the sign-in screen of this stand-in, where the user gives the account to sign in with. */
    public void presentAccountChooser(Activity activity, IAMTokenCallback callback) {
        presentLoginScreen(activity, callback, null);
    }

    public void presentLoginScreen(Context context, IAMTokenCallback callback, Map<String, String> params) {
        if (!(context instanceof FragmentActivity)) {
            callback.onTokenFetchFailed(IAMErrorCodes.general_error);
            return;
        }
        UserData current = getCurrentUser();
        AccountChooserBottomSheetDialog.newInstance((Activity) context, callback, null)
                .withEmail(current == null ? "" : current.getEmail())
                .show(((FragmentActivity) context).getSupportFragmentManager(), "account_chooser");
    }

    /** There is no WeChat sign-in here: the stand-in's own sign-in screen is shown instead. */
    public void presentWeChatLogin(Context context, String weChatAppId, IAMTokenCallback callback) {
        presentLoginScreen(context, callback, null);
    }

    /** Signs the given account in on this device with a locally made access token. */
    IAMToken signIn(String email) {
        String zuid = String.valueOf(email.toLowerCase().hashCode() & 0x7fffffff);
        UserData user = new UserData(zuid, email);
        addUser(user);
        setCurrentUser(zuid);
        String token = UUID.randomUUID().toString().replace("-", "");
        addAccessToken(zuid, getInitialScopes(), token, Long.MAX_VALUE);
        return new IAMToken(token);
    }

    /** The browser redirect of the real sign-in never comes here, as no outside page is opened. */
    public void handleRedirection(Activity activity) {
        activity.finish();
    }

    /** One data centre only: URLs stay as they are. */
    public String transformURL(String url) {
        return url;
    }

    void setLocationMeta(JSONArray locationMeta) {
        prefs.edit().putString(IAMConstants.PREF_LOCATION, locationMeta.toString()).apply();
    }

    UserData fetchUserInfo(String accessToken, String accountsServer, String location) throws IOException {
        throw new IOException("the sign-in stand-in reaches no outside host");
    }

    void setCurrentUser(String zuid) {
        prefs.edit().putString(IAMConstants.KEY_CURRENT_ZUID, zuid).apply();
    }

    void addUser(UserData user) {
        try {
            prefs.edit().putString("user_" + user.getZuid(), new JSONObject().put("zuid", user.getZuid()).put("email", user.getEmail()).toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void addAccessToken(String zuid, String scopes, String token, long expiresAt) {
        prefs.edit().putString("token_" + zuid, token).apply();
    }

    void setRefreshToken(String zuid, String refreshToken, String scopes) {
        prefs.edit().putString("refresh_" + zuid, refreshToken).apply();
    }

    void setClientSecret(String zuid, String clientSecret) {
        prefs.edit().putString("secret_" + zuid, clientSecret).apply();
    }
}

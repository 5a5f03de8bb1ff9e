/*
 * Builds and sends the app's HTTP calls to its management server through Volley, and turns each
 * reply into a success or error callback on the API interface. A single shared instance holds the
 * main request queue, the last query-parameter map and the resource filter used for paging. That
 * instance is rebuilt whenever the cloud flag changes. As a result, sendPaginationRequest depends
 * on an earlier sendRequest having filled that shared state. Host, port, scheme, API version and
 * auth token are read from shared preferences or IAMOAuth2SDK each time a URL or header is built.
 * When an on-premise HTTPS call fails its TLS handshake, a discovery call fetches a socket
 * factory, the main queue is replaced by one built on it, and the call is re-sent, at most twice
 * per counter key.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.API_ERROR_EXPIRED_TOKEN;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.EMBER_API_AUTH_FAILED;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.EMBER_API_AUTH_FAILURE_INTERNAL_ERROR;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.EMBER_API_AUTH_TOKEN_EXPIRED;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.INVALID_2FA_REMEMBER_TOKEN_ERROR;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.INVALID_OAUTHTOKEN;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.MDM_AUTH_ERROR;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.MDM_INVALID_AUTH_TOKEN;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER;
import static com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.UNKNOWN_ERROR;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.calvodex.desktopcentral.Common.Data.ActionResponseHandler;
import com.calvodex.desktopcentral.Common.Data.EmberReqRespHandler;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.HeaderMessage;
import com.calvodex.desktopcentral.Common.Data.PostActionResponse;
import com.calvodex.desktopcentral.Common.Data.ZohoMapsResponse;
import com.calvodex.desktopcentral.Common.Framework.AppState;
import com.calvodex.desktopcentral.Common.Framework.EncryptionDecryptionHandler;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.MultipartUtility;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.R;
import com.calvodex.desktopcentral.introduction.DemoServerHelper;
import com.calvodex.desktopcentral.logIn.LoginActionHandler;
import com.calvodex.desktopcentral.mdm.common.MDMAPIEndPoints;
import com.calvodex.desktopcentral.msp.data.CustomerModel;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.apptics.analytics.ZAEvents;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConnection {

    /**
     * Static so that getInstance can compare it with the current setting before any instance
     * exists. When true, URLs default to the cloud hosts, the scheme is always https, and the
     * Authorization header comes from IAMOAuth2SDK instead of the encrypted stored token.
     */
    private static boolean isCloudConnection;

    /**
     * The single shared instance. getInstance replaces it whenever the cloud flag differs from
     * Utilities.isCloudConnection, so a reference kept across a switch of login mode points at the
     * old queues and state.
     */
    private static NetworkConnection mInstance;
    /**
     * Every preference read, string lookup and new request queue goes through this context, and
     * queues are always built on its application context.
     */
    private final Context mCtx;
    /**
     * Volley queue for calls to the management server. Every SSL-retry success handler assigns a
     * new queue built on the fetched socket factory, so from then on all server calls from every
     * method use that factory. Requests already added to the old queue stay there.
     */
    private RequestQueue mRequestQueue;
    /**
     * The Request Queue which doesn't have the custom SSL socket factory.
     */
    private final RequestQueue mReqQueueWithoutSSLContext;
    /**
     * Timeout for most server calls. With DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f) a call gets a
     * single 30 000 ms attempt. With one retry, as in sendEmberRequest, the retry waits 30 000 +
     * 30 000 × 1 = 60 000 ms.
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000;
    /**
     * Used for the login, AD/demo login and 2FA calls, none of which retry, so a slow login gets
     * exactly one 50 000 ms attempt.
     */
    private static final int AUTHORIZATION_TIMEOUT = 50 * 1000;
    /**
     * Cached API version path such as "api/1.3", placed in front of most resource paths. Read it
     * only through getApiVersionToBeUsed so that the cloud override applies.
     */
    private String apiVersionToBeUsed;
    /**
     * Path prefix that getRequestServerSettings uses when useLatestApiVersion is false.
     */
    private final String apiVersion = "api/1.0";
    /**
     * Path prefix forced for every cloud connection, and used by getRequestServerSettings when
     * useLatestApiVersion is true.
     */
    private final String latestApiVersion = "api/1.3";

    private final static String MDM_CLOUD_TEST_URL = "devices.staging.example";
    /**
     * Fallback MDM host on cloud connections. getMDMServerName returns it when no mdm_server_name
     * is stored, and checkAndChangeDataCentreForMDM passes it to IAMOAuth2SDK.transformURL.
     */
    private final static String MDM_CLOUD_LIVE_URL = "devices.cloud.example";
    private final static String DC_CLOUD_TEST_URL = "uem.staging.example";
    /**
     * getCloudBaseUrl picks this value for DC and DCMSP builds, PMP_CLOUD_LIVE_URL for PMP builds
     * and RAP_CLOUD_LIVE_URL for RAP builds. The result is the default server_name on cloud
     * connections.
     */
    private final static String DC_CLOUD_LIVE_URL = "uem.cloud.example";
    private final static String PMP_CLOUD_TEST_URL = "mobile.internal.example";
    private final static String PMP_CLOUD_LIVE_URL = "updates.cloud.example";
    private final static String RAP_CLOUD_TEST_URL = "mobile.internal.example";
    private final static String RAP_CLOUD_LIVE_URL = "sessions.cloud.example";

    /**
     * Sent as User-Agent on the discovery, login, 2FA, feedback and every authorized call. The
     * screenshot upload is the one request that sends a different agent.
     */
    private final String trackingUserAgent = "DCMobileAppAndroid";

    /**
     * Used by the plain GET sendRequest overloads, which allow one retry. Under Volley's backoff
     * the first attempt waits 15 000 ms and the retry 15 000 + 15 000 × 1 = 30 000 ms, so about 45
     * s pass before the error listener runs.
     */
    private static final int REQUEST_API_TIMEOUT = 15 * 1000;
    /**
     * Timeout for the single POST attempt made by sendRdsRequest.
     */
    private static final int RDS_REQUEST_TIMEOUT = 50 * 1000;


    /**
     * Shared builder through which the request methods show their success and error snackbars. It
     * is public so callers can use the same instance.
     */
    public ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();

    /**
     * "--" means no resource filter is active. Only the sendRequest overloads that take a resId
     * overwrite it, together with mRes, and sendPaginationRequest then appends mRes=mResId to each
     * page. Example: sendRequest with resIdName "resid" and resId "12" makes later pages carry
     * resid=12 until another such call changes it.
     */
    private String mResId = "--";
    /**
     * Query key paired with mResId; it is read only when mResId is not "--".
     */
    private String mRes = "";


    /**
     * Private because instances come only from getInstance. Both queues start with Volley's
     * default stack. Only the first one is ever replaced by the SSL flow.
     */
    private NetworkConnection(Context context) {
        mCtx = context;
        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        // Never replaced. It carries the feedback, screenshot, map search and demo registration
        // calls, so the certificate handling for the management server does not affect them.
        mReqQueueWithoutSSLContext = Volley.newRequestQueue(mCtx.getApplicationContext());
    }

    /**
     * Adds the current customer id as the X-Customer header for Ember-style calls. Nothing is
     * added when the build is not MSP compatible or no customer or customer id is selected, so the
     * server then receives no customer scope.
     */
    private void checkAndAddCustomerIdForEmberReq(Map<String, String> params) {
        if (Utilities.isMSPCompatible(mCtx)) {
            CustomerModel customerModel = AppState.INSTANCE.getCurrentCustomer(mCtx);
            if (customerModel != null && customerModel.getCustomerId() != null) {
                params.put("X-Customer", customerModel.getCustomerId());
            }
        }
    }

    /**
     * Query-parameter form of the customer scope. It puts customerid into the given map in place,
     * overwriting any existing value. In sendActionRequest and the parameter-taking sendRequest
     * the map belongs to the caller, which therefore keeps the entry afterwards.
     */
    private void checkAndAddCustomerIdToParam(HashMap<String, String> params) {
        if (Utilities.isMSPCompatible(mCtx)) {
            CustomerModel customerModel = AppState.INSTANCE.getCurrentCustomer(mCtx);
            if (customerModel != null && customerModel.getCustomerId() != null) {
                params.put("customerid", customerModel.getCustomerId());
            }
        }
    }

    /**
     * Token-related error objects schedule a logout 2 000 ms later on a new Timer's background
     * thread instead of logging out at once. This lets the failing call's error callback and
     * snackbar run first. Any other error is ignored.
     */
    private void checkAuthTokenValidAndLogout(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject error) {
        if (error == API_ERROR_EXPIRED_TOKEN || error == EMBER_API_AUTH_TOKEN_EXPIRED || error == EMBER_API_AUTH_FAILED || error == EMBER_API_AUTH_FAILURE_INTERNAL_ERROR || error == INVALID_OAUTHTOKEN || error == MDM_AUTH_ERROR || error == MDM_INVALID_AUTH_TOKEN) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checked again when the timer fires, so a task that runs after the app is
                    // already logged out does nothing.
                    if (LoginActionHandler.isAppLoggedIn(mCtx)) {
                        LoginActionHandler.logout(mCtx);
                    }
                }
            }, 2 * 1000);
        }
    }

    /**
     * True only for on-premise HTTPS connections whose Volley error text, compared
     * case-insensitively as a whole, equals the SSL_HAND_SHAKE_EXCEPTION message. Cloud calls,
     * plain HTTP, a null error and every other error skip the certificate flow.
     */
    private boolean checkForSSLSocketFactory(VolleyError error) {
        return !isCloudConnection && getConnectionMode().toLowerCase().equals("https") && error != null && error.toString().toLowerCase().equals(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.SSL_HAND_SHAKE_EXCEPTION.message.toLowerCase());
    }

    /**
     * Builds the Authorization header value. Every authorized getHeaders calls it, so it runs at
     * send time for each attempt and picks up the latest stored token. It returns an empty string
     * when no token is stored or decryption fails.
     */
    private String getAuthToken() {
        String token = "";
        // Cloud: IAMOAuth2SDK's token for its current user, preceded by the fixed scheme prefix
        // and a space.
        if (isCloudConnection) {
            token = "Zoho-oauthtoken " + IAMOAuth2SDK.getInstance(mCtx).getToken(IAMOAuth2SDK.getInstance(mCtx).getCurrentUser()).getToken();
        } else {
            SharedPreferences sharedPreferences = mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            String authToken = sharedPreferences.getString(mCtx.getString(R.string.auth_token), "");
            // An empty stored value skips decryption and yields an empty header value.
            if (!authToken.isEmpty()) {
                try {
                    token = EncryptionDecryptionHandler.decrypt(mCtx, authToken);
                } catch (KeyChainException | CryptoInitializationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // An IOException while decrypting is treated as a stored plain value when
                    // is_auth_token_encrypted is false. The value is then encrypted, written back,
                    // and the method runs again to decrypt the new form. When that flag is true,
                    // the empty token is returned.
                    e.printStackTrace();

                    boolean isAuthTokenEncrypted = sharedPreferences.getBoolean(mCtx.getString(R.string.is_auth_token_encrypted), false);
                    if (!isAuthTokenEncrypted) {
                        sharedPreferences.edit().putString(mCtx.getString(R.string.auth_token), EncryptionDecryptionHandler.encryptAuthToken(mCtx, authToken)).apply();
                        return getAuthToken();
                    }
                }
            }
        }
        return token;
    }

    /**
     * Returns the body of the Volley cache entry stored under url, decoded with the platform
     * default charset, or the literal "NO_CACHE" when there is no entry. For GET requests Volley's
     * default cache key is the URL, so the exact URL that was sent must be passed.
     */
    private String getCachedResponse(String url) {

        if (mRequestQueue.getCache().get(url) != null) {
            Cache.Entry entry = mRequestQueue.getCache().get(url);
            return new String(entry.data);
        } else {
            return "NO_CACHE";
        }
    }

    /**
     * Chooses the cloud host for the build flavour. DC and DCMSP share one host, PMP and RAP each
     * have their own, and any other flavour gets an empty string, which then becomes the default
     * server_name on cloud.
     */
    private String getCloudBaseUrl() {
        String baseUrl = "";
        if (BuildConfigConstants.isDC(mCtx) || BuildConfigConstants.isDCMSP(mCtx)) {
            baseUrl = DC_CLOUD_LIVE_URL;
        } else if (BuildConfigConstants.isPMP(mCtx)) {
            baseUrl = PMP_CLOUD_LIVE_URL;
        } else if (BuildConfigConstants.isRAP(mCtx)) {
            baseUrl = RAP_CLOUD_LIVE_URL;
        }
        return baseUrl;
    }
    /**
     * Returns the shared instance, creating it on first use and again whenever
     * Utilities.isCloudConnection(context) differs from the stored flag. Example: an on-premise
     * instance followed by a cloud login compares false with true, so a new instance is built with
     * new queues, an empty mParams and no cached API version. Once an instance exists, a null
     * context never causes a rebuild.
     */
    public static synchronized NetworkConnection getInstance(Context context) {
        if (mInstance == null || (context != null && isCloudConnection != Utilities.isCloudConnection(context))) {
            isCloudConnection = Utilities.isCloudConnection(context);
            mInstance = new NetworkConnection(context);
        }
        return mInstance;
    }

    /**
     * Fallback after an error. If the cached body for url parses with status "success", success is
     * also called with that cached body. Callers run this after NetworkCallBack.error, so a
     * callback can receive an error and then cached data for the same call. A "NO_CACHE" or failed
     * cached body triggers nothing.
     */
    private void handleCache(String url, API NetworkCallBack) {
        String response = getCachedResponse(url);
        HeaderMessage messageResp = new HeaderMessage();
        messageResp.parseJSON(response);
        if (messageResp.status.equals("success")) {
            NetworkCallBack.success(messageResp.messageResponse);
        }
    }

    /**
     * Fetches a socket factory for the server. It posts the body prepared by
     * SSLCertificateHandlerUtil to /mdm/DiscoveryService and passes the JSON response to
     * SSLCertificateHandlerUtil.handleResponse, which reports a factory or an error to
     * sslListener. Tracking events record that a factory was needed, that handling started, and
     * any API error.
     */
    private void sendSSLCertificateRequest(final SSLContextCreationHandler sslListener) {
        TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Socket_Factory_Required);
        // Uses the current stored scheme and host:port, so it reaches the same server whose
        // handshake just failed.
        String url = getConnectionMode() + "://" + getServerName() + "/mdm/DiscoveryService";

        JSONObject jsonBody = new JSONObject();
        // The util fills the request body in place; this method adds nothing to it.
        SSLCertificateHandlerUtil.getInstance().setJSONBodyForDiscoveryService(jsonBody);

        // The raw JSON response goes straight to the util. No HeaderMessage parsing or counter
        // handling happens here; the calling method's listener does that.
        Request jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response -> {
            SSLCertificateHandlerUtil.getInstance().handleResponse(response, sslListener);
        }, error -> {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("SSL Certificate API Volley Error", error.toString());
            TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_API_Error, eventMap);
            sslListener.error("SSL Certificate API Volley Error" + error.toString());
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", trackingUserAgent);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // One 30 000 ms attempt with no retry, so a failed discovery reaches sslListener.error
        // promptly.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f));
        // Sent on a new queue built on the factory from acceptAllCertificates(), not on
        // mRequestQueue, whose handshake has just failed. A fresh queue is created for every
        // certificate fetch.
        Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, SSLCertificateHandlerUtil.getInstance().acceptAllCertificates())).add(jsonRequest);

        TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_Handling_Initiated);
    }

    /**
     * Replaces the stored host name with the stored server IP and persists fqdn_to_ip_switch_done,
     * so the QR login retry in sendAuthenticationRequest makes this switch only once. If no
     * server_ip is stored, server_name becomes an empty string.
     */
    private void updateServerNameToServerIP() {
        String serverIP = SharedPrefHelper.INSTANCE.getInstance(mCtx).getString(mCtx.getString(R.string.server_ip), "");
        SharedPrefHelper.INSTANCE.putString(mCtx, R.string.server_name, serverIP);
        SharedPrefHelper.INSTANCE.putBoolean(mCtx, R.string.fqdn_to_ip_switch_done, true);
    }

    public void checkAndChangeDataCentreForMDM() {
        String mdmEssentialsBaseURL = IAMOAuth2SDK.getInstance(mCtx).transformURL("https://" + MDM_CLOUD_LIVE_URL);
        mdmEssentialsBaseURL = mdmEssentialsBaseURL.replace("https://", "");
        SharedPrefHelper.INSTANCE.putString(mCtx, R.string.mdm_server_name, mdmEssentialsBaseURL);
    }

    /**
     * Same steps as for MDM, but for the flavour's cloud host. The result is written to
     * server_name, which getServerName reads on cloud connections.
     */
    public void checkAndChangeServerUrlForDC() {
        String dcEssentialsBaseURL = IAMOAuth2SDK.getInstance(mCtx).transformURL("https://" + getCloudBaseUrl());
        dcEssentialsBaseURL = dcEssentialsBaseURL.replace("https://", "");
        SharedPrefHelper.INSTANCE.putString(mCtx, R.string.server_name, dcEssentialsBaseURL);
    }

    /**
     * Loads the stored version once, when the cache is null or empty. A cloud connection then
     * overrides it with latestApiVersion on every call. This cloud check uses
     * Utilities.isCloudConnection rather than the static flag, so it follows the current setting
     * even before getInstance rebuilds.
     */
    public String getApiVersionToBeUsed() {
        if (apiVersionToBeUsed == null || apiVersionToBeUsed.isEmpty()) {
            apiVersionToBeUsed = Utilities.getApiVersionToBeUsed(mCtx);
        }
        if (Utilities.isCloudConnection(mCtx)) {
            apiVersionToBeUsed = latestApiVersion;
        }
        return apiVersionToBeUsed;
    }

    /**
     * Cloud connections always use https. On premise the stored connection_mode is used,
     * defaulting to "https". The value becomes the URL scheme verbatim and is lowercased in
     * checkForSSLSocketFactory.
     */
    public String getConnectionMode() {
        String mode = "https";
        if (!isCloudConnection) {
            SharedPreferences sharedPreferences = mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            mode = sharedPreferences.getString(mCtx.getString(R.string.connection_mode), "https");
        }
        return mode;
    }

    /**
     * Authority for MDM endpoints. On cloud it is the stored mdm_server_name, or
     * MDM_CLOUD_LIVE_URL when none is stored. On premise, MDM calls use the same host:port as
     * every other call.
     */
    public String getMDMServerName() {
        if (isCloudConnection) {
            SharedPreferences sharedPreferences = mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
            return sharedPreferences.getString(mCtx.getString(R.string.mdm_server_name), MDM_CLOUD_LIVE_URL);
        }
        return getServerName();
    }

    /**
     * Shared query-parameter map. sendRequest, sendRdsRequest, sendRequestPost,
     * sendEmberRequestPostJSON and getMspCustomerQuery give it a new map. The Ember, action, AD
     * auth and parameter-taking sendRequest methods point it at the caller's map.
     * sendPaginationRequest never resets it and appends whatever the last such call left, so it
     * must follow the request whose parameters it pages.
     */
    private HashMap<String, String> mParams = new HashMap<>();

    /**
     * GET for a customer-scoped resource: resId is sent as the customerid query parameter on the
     * versioned path res. The queued StringRequest is returned to the caller. On failure the error
     * is reported, shown when showSnackBar is set, and any cached success for the same URL is then
     * delivered.
     */
    public StringRequest getMspCustomerQuery(API NetworkCallBack, final String res, String resId, int sequence, boolean showSnackBar) {
        mParams = new HashMap<>();
        mParams.put("customerid", resId);
        Uri.Builder uri1 = new Uri.Builder();
        uri1.scheme(getConnectionMode()).encodedAuthority(getServerName()).appendEncodedPath(getApiVersionToBeUsed()).appendEncodedPath(res);

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            uri1.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = uri1.build().toString();
        // Only a parsed status of "success" counts. Any other status also resets this call's SSL
        // counter and becomes an Error built from the server's error code and the raw body.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, response -> {
            HeaderMessage messageResp = new HeaderMessage();
            messageResp.parseJSON(response);
            if (messageResp.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Msp_Customer_Query");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Msp_Customer_Query");
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response);
                NetworkCallBack.error(errorObj.getErrorObject());
                if (showSnackBar) {
                    errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                }
                // A server-reported failure still offers the cached copy of the same URL after the
                // error callback.
                handleCache(url, NetworkCallBack);
            }
        }, error -> {
            // The counter is read before branching. A handshake failure with fewer than two
            // completed certificate retries for this key starts the certificate fetch. On its
            // success the counter becomes counter + 1 and the whole call is rebuilt and re-sent.
            // Example: the first failure moves 0 to 1, the second 1 to 2, and a third failure sees
            // 2 and takes the normal error path.
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Get_Msp_Customer_Query");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Get_Msp_Customer_Query", counter + 1);
                        // Assigned to the shared field, so every later call uses the new factory,
                        // not just this retry.
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, factory));
                        getMspCustomerQuery(NetworkCallBack, res, resId, sequence, showSnackBar);
                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Msp_Customer_Query");
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, "SSL certificate handling failed: " + errorMsg);
                        NetworkCallBack.error(errorObj.getErrorObject());
                        errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                        handleCache(url, NetworkCallBack);
                    }
                });
            } else {
                // Final failure: the counter is reset with the extra true argument, the Volley
                // error text becomes the error, and cached data for the URL is tried.
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Msp_Customer_Query", true);
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString());
                NetworkCallBack.error(errorObj.getErrorObject());
                if (showSnackBar) {
                    errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                }
                handleCache(url, NetworkCallBack);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                return params;
            }
        };
        strReq.setSequence(sequence);
        // Lets Volley store the response, so handleCache can serve it after a later failure of the
        // same URL.
        strReq.setShouldCache(true);
        mRequestQueue.add(strReq);
        return strReq;
    }

    /**
     * Method to discover the server and get the URL to use and its version. If useLatestApiVersion is true, the request is sent to the latest api version, otherwise to the initial api version, 1.0
     *
     * @param NetworkCallBack     - The Callback to be executed after the request is completed.
     * @param useLatestApiVersion - Boolean to determine if the request should be sent to the latest api version.
     */
    public void getRequestServerSettings(API NetworkCallBack, boolean useLatestApiVersion) {
        //Code to check if the latest API version is to be used.
        final String apiVersion = useLatestApiVersion ? latestApiVersion : this.apiVersion;
        //Forming the URL
        String url = getConnectionMode() + "://" + getServerName() + "/" + apiVersion + "/desktop/discover";

        // GET on desktop/discover, sent without an Authorization header. It is cached and gets one
        // 30 000 ms attempt. A success stores the version that was used, so later calls build
        // their paths with it.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, response -> {
            HeaderMessage messageResp = new HeaderMessage();
            messageResp.parseJSON(response);
            if (messageResp.status.equals("success")) {
                // Persists apiVersion in memory and preferences before success runs, so a callback
                // that immediately sends further requests already gets the version that just
                // worked.
                setApiVersionToBeUsed(apiVersion);
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Request_Server_Settings");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Request_Server_Settings");
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response);
                NetworkCallBack.error(errorObj.getErrorObject());
            }
        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Get_Request_Server_Settings");
            // Same retry rule as the other calls. If the certificate fetch fails, the caller
            // receives SSL_CERTIFICATE_ERROR instead of a message built from the failure text.
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Get_Request_Server_Settings", counter + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, factory));
                        getRequestServerSettings(NetworkCallBack, useLatestApiVersion);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Request_Server_Settings");
                        NetworkCallBack.error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.SSL_CERTIFICATE_ERROR);
                    }
                });
            } else {
                // Errors are classified in order: certificate retries used up, an unverified peer,
                // a server body, then anything else. Example: a third handshake failure arrives
                // with counter 2, so SSL_CERTIFICATE_ERROR is reported and a tracking event
                // records the exhausted retries.
                if (counter >= 2) {
                    NetworkCallBack.error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.SSL_CERTIFICATE_ERROR);
                    TrackingService.INSTANCE.addEvent(ZAEvents.server_settings.ssl_certificate_retry_error);
                } else if (error != null && error.toString().contains("javax.net.ssl.SSLPeerUnverifiedException")) {
                    NetworkCallBack.error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.SSL_CERTIFICATE_ERROR);
                } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error + ":" + errorResponse);
                    NetworkCallBack.error(errorObj.getErrorObject());

                } else {
                    NetworkCallBack.error(new com.calvodex.desktopcentral.Common.Data.Error(mCtx, "Unknown Error").getErrorObject());
                }
                // Runs after the callback, whichever of the four branches was taken.
                SSLCertificateHandlerUtil.getInstance().resetCounter("Get_Request_Server_Settings", true);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", trackingUserAgent);
                return params;
            }
        };
        strReq.setShouldCache(true);
        strReq.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f));
        mRequestQueue.add(strReq);
    }

    /**
     * On cloud this returns the stored server_name, or the flavour's cloud host when none is
     * stored. On premise it joins the stored name and port with a colon. Example: "srv" and "8443"
     * give "srv:8443"; with nothing stored the result is just ":".
     */
    public String getServerName() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(mCtx.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        String hostName;
        if (isCloudConnection) {
            hostName = sharedPreferences.getString(mCtx.getString(R.string.server_name), getCloudBaseUrl());
        } else {
            hostName = sharedPreferences.getString(mCtx.getString(R.string.server_name), "") + ":" + sharedPreferences.getString(mCtx.getString(R.string.port_number), "");
        }
        return hostName;
    }

    /**
     * POSTs uid, otp and the remember-me flag as JSON to the versioned otpValidate endpoint,
     * without an Authorization header. The response is unwrapped with HeaderMessage like the other
     * versioned calls.
     */
    public void send2FAValidation(final String uid, final String otpValue, final boolean isRememberMeEnabled, API NetworkCallBack) {
        String url = getConnectionMode() + "://" + getServerName() + "/" + getApiVersionToBeUsed() + "/desktop/authentication/otpValidate";

        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("uid", uid);
            jsonBody.put("otp", otpValue);
            // Sent as the string "true" or "false", not as a JSON boolean.
            jsonBody.put("rememberme_enabled", String.valueOf(isRememberMeEnabled));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // JsonObjectRequest hands over a parsed object. It is turned back into a string because
        // HeaderMessage parses text.
        Request jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response -> {
            HeaderMessage messageResp = new HeaderMessage();
            messageResp.parseJSON(response.toString());
            if (messageResp.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_2FA_Validation");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_2FA_Validation");
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response.toString());
                NetworkCallBack.error(errorObj.getErrorObject());
            }

        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_2FA_Validation");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_2FA_Validation", counter + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, factory));
                        send2FAValidation(uid, otpValue, isRememberMeEnabled, NetworkCallBack);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_2FA_Validation");
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, "SSL certificate handling failed: " + errorMsg);
                        NetworkCallBack.error(errorObj.getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_2FA_Validation", true);
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, errorResponse);
                    NetworkCallBack.error(errorObj.getErrorObject());
                } else {
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString());
                    NetworkCallBack.error(errorObj.getErrorObject());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", trackingUserAgent);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // One 50 000 ms attempt with no retry, so a timeout goes straight to the error listener.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AUTHORIZATION_TIMEOUT, 0, 1f));
        mRequestQueue.add(jsonRequest);
    }

    private boolean isSocketFactoryReq = false;

    /**
     * Single point through which every Authorization header value passes.
     */
    private String getAuthHeaderValue() {
        return getAuthToken();
    }

    /**
     * The method to create and send the Request for Action APIs.
     *
     * @param requestMethod       - the HTTP request method.
     * @param NetworkCallBack     -The NetworkCallBack listener to notify the caller.
     * @param endPoint            - The endpoint to which the request is to be sent.
     * @param mParams             - The parameters required for the API
     * @param cacheEnable         - If the request supports cache, if the value is true, the request will be cached.
     * @param requireCustomerId   - boolean to detect if the customer id needs to be passed in the API for MSP account
     * @param apiVersionToBeUsed- The API version in which the API is to be sent.
     * @return - The StringRequest object
     */
    public StringRequest sendActionRequest(final Enums.RequestMethod requestMethod, API NetworkCallBack, String endPoint, final HashMap<String, String> mParams, boolean cacheEnable, boolean requireCustomerId, String apiVersionToBeUsed) {
        HashMap<String, String> params = new HashMap<>();
        // this.mParams becomes the caller's map. The customer id, and for cloud MDM calls
        // service=mdm, are written into that same map. The caller therefore keeps these entries,
        // and any version-fallback or SSL re-send reuses them.
        this.mParams = mParams;
        if (requireCustomerId) {
            checkAndAddCustomerIdToParam(mParams);
        }
        Uri.Builder uri = new Uri.Builder();
        // Adding authority and url
        uri.scheme(getConnectionMode());
        // MDM endpoints go to the MDM authority under the fixed "api/v1" path and ignore
        // apiVersionToBeUsed. Other endpoints use the server host and the given version.
        if (MDMAPIEndPoints.isMDMApi(endPoint)) {
            uri.encodedAuthority(getMDMServerName()).appendEncodedPath("api/v1").appendEncodedPath(endPoint);
            if (isCloudConnection) {
                mParams.put("service", "mdm");
            }
        } else {
            uri.encodedAuthority(getServerName()).appendEncodedPath(apiVersionToBeUsed).appendEncodedPath(endPoint);
        }
        this.mParams.putAll(mParams);

        // Query parameters follow HashMap iteration order, so their order in the URL is
        // unspecified.
        for (Map.Entry<String, String> entry : this.mParams.entrySet()) {
            uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        // A one-element array is used because the lambdas and the anonymous subclass can only
        // capture effectively final locals. parseNetworkResponse and parseNetworkError write the
        // HTTP status on Volley's worker thread before the listeners run, so messages can include
        // it. It stays 0 when no response arrived, for example on a timeout.
        final int[] statusCode = {0};
        String url = uri.build().toString();
        // The HTTP verb comes from the Enums.RequestMethod mapping, and any parameters travel only
        // in the query string.
        StringRequest strReq = new StringRequest(requestMethod.getRequestMethod(),
                url, response -> {
            HeaderMessage messageResp = new HeaderMessage();
            messageResp.parseJSON(response, MDMAPIEndPoints.isMDMApi(endPoint));
            if (messageResp.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Action_Request");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                // Two server error codes cause an immediate re-send of the same call with a fixed
                // version: "10004" switches to api/1.3 and "10021" to api/1.0. The return skips
                // the error callback and the cache fallback, so the caller hears only from the
                // re-sent call.
                if (messageResp.errorCode.equals("10004")) {
                    sendActionRequest(requestMethod, NetworkCallBack, endPoint, mParams, cacheEnable, requireCustomerId, "api/1.3");
                    return;
                } else if (messageResp.errorCode.equals("10021")) {
                    sendActionRequest(requestMethod, NetworkCallBack, endPoint, mParams, cacheEnable, requireCustomerId, "api/1.0");
                    return;
                } else {
                    SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Action_Request");
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, "status code: " + statusCode[0] + response);
                    NetworkCallBack.error(errorObj.getErrorObject());
                }
                // Reached only for other error codes. Cached data is offered only when the caller
                // enabled caching.
                if (cacheEnable) {
                    handleCache(url, NetworkCallBack);
                }
            }
        }, error -> {

            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Action_Request");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Action_Request", counter + 1);
                        // Goes through setRequestQueue, which has the same effect as the direct
                        // field assignments in the other handlers.
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        sendActionRequest(requestMethod, NetworkCallBack, endPoint, mParams, cacheEnable, requireCustomerId, apiVersionToBeUsed);
                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Action_Request");
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + statusCode[0] + errorMsg);
                        NetworkCallBack.error(errorObj.getErrorObject());
                        if (cacheEnable) {
                            handleCache(url, NetworkCallBack);
                        }
                    }
                });
            } else {
                // Final failure messages start with "status code: " and the captured status.
                // Example: a 500 with a body gives "status code: 500" followed by the body; with
                // no response the status is 0 and the Volley error text follows.
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Action_Request", true);
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, "status code: " + statusCode[0] + errorResponse);
                    NetworkCallBack.error(errorObj.getErrorObject());
                } else {
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, "status code: " + statusCode[0] + error.toString());
                    NetworkCallBack.error(errorObj.getErrorObject());
                }
                if (cacheEnable) {
                    handleCache(url, NetworkCallBack);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                return params;
            }

            // Records the status of an error response before Volley wraps it, so the error
            // listener can report it.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError != null && volleyError.networkResponse != null) {
                    statusCode[0] = volleyError.networkResponse.statusCode;
                }
                return super.parseNetworkError(volleyError);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    statusCode[0] = response.statusCode;
                }
                return super.parseNetworkResponse(response);
            }
        };
        if (cacheEnable) {
            strReq.setShouldCache(true);
        }
        // Only the Android notification registration is retried. Three retries with backoff 1 give
        // attempts of 30 000, 60 000, 120 000 and 240 000 ms. Every other action call gets one 30
        // 000 ms attempt.
        int retryCount = 0;
        if (endPoint.equals("notification/register/android"))
            retryCount = 3;
        strReq.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, retryCount, 1f));
        mRequestQueue.add(strReq);
        return strReq;

    }

    /**
     * The method to create and send the Request for Action APIs.
     *
     * @param requestMethod       - the HTTP request method.
     * @param NetworkCallBack     -The NetworkCallBack listener to notify the caller.
     * @param endPoint            - The endpoint to which the request is to be sent.
     * @param mParams             - The parameters required for the API
     * @param cacheEnable         - If the request supports cache, if the value is true, the request will be cached.
     * @param requireCustomerId   - boolean to detect if the customer id needs to be passed in the API
     * @return - The StringRequest object
     */
    public StringRequest sendActionRequest(final Enums.RequestMethod requestMethod, API NetworkCallBack, String endPoint, final HashMap<String, String> mParams, boolean cacheEnable, boolean requireCustomerId) {
        // Uses the current version from getApiVersionToBeUsed. The fallback codes can still move a
        // single call to another version without changing the stored one.
        return sendActionRequest(requestMethod, NetworkCallBack, endPoint, mParams, cacheEnable, requireCustomerId, getApiVersionToBeUsed());
    }

    /**
     * Login for AD and demo accounts. The credential map is appended as query parameters to
     * desktop/authentication under the auth API version from Utilities. The call sends no
     * Authorization header and gets one 50 000 ms attempt. It is also where
     * sendAuthenticationRequest redirects NTLM logins.
     */
    public void sendAdAndDemoAuthenticationRequest(int method, API NetworkCallBack, HashMap<String, String> mParams) {
        String authApiVersionToBeUsed = Utilities.getAuthApiVersion(mCtx);
        HashMap<String, String> map = new HashMap<>();
        this.mParams = mParams;
        Uri.Builder uri = new Uri.Builder();

        // Adding authority and url
        uri.scheme(getConnectionMode()).encodedAuthority(getServerName()).appendEncodedPath(authApiVersionToBeUsed).appendEncodedPath("desktop/authentication");

        this.mParams.putAll(mParams);

        for (Map.Entry<String, String> entry : this.mParams.entrySet()) {
            uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        // Credentials end up in the URL query string, not in a request body.
        String url = uri.build().toString();

        StringRequest strReq = new StringRequest(method,
                url, response -> {
            HeaderMessage messageResp = new HeaderMessage();

            messageResp.parseJSON(response);
            if (messageResp.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ad_Authentication_Request");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ad_Authentication_Request");
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response);
                NetworkCallBack.error(errorObj.getErrorObject());
            }

        }, error -> {

            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ad_Authentication_Request");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ad_Authentication_Request", counter + 1);
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        // The re-send always uses POST, whatever method the first call was given.
                        sendAdAndDemoAuthenticationRequest(Request.Method.POST, NetworkCallBack, mParams);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ad_Authentication_Request");
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + errorMsg);
                        NetworkCallBack.error(errorObj.getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ad_Authentication_Request", true);
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);

                    //An invalid 2FA remember token is reported to the caller as an expired device token
                    EmberReqRespHandler parser = new EmberReqRespHandler();
                    parser.parseJSON(errorResponse);
                    // Both the code and the message must match the
                    // INVALID_2FA_REMEMBER_TOKEN_ERROR entry. Only then is the failure tracked and
                    // reported as EXPIRED_DEVICE_TOKEN; any other server body becomes an Error
                    // from its parsed code.
                    if (parser.errorCode.equals(INVALID_2FA_REMEMBER_TOKEN_ERROR.errorCode) && parser.errorMsg.equals(INVALID_2FA_REMEMBER_TOKEN_ERROR.message)) {
                        HashMap<String, String> eventMap = new HashMap<>();
                        eventMap.put("error_info", error.toString());
                        eventMap.put("actual error", errorResponse);
                        TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.API_1_3_AD_Auth_2FA_Remember_Token_Error, eventMap);
                        NetworkCallBack.error(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.EXPIRED_DEVICE_TOKEN);
                    } else {
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.errorCode, errorResponse);
                        NetworkCallBack.error(errorObj.getErrorObject());
                    }
                } else {
                    String message = UNKNOWN_ERROR.message;
                    if (error != null)
                        message = error.toString();
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, message);
                    NetworkCallBack.error(errorObj.getErrorObject());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("User-Agent", trackingUserAgent);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(AUTHORIZATION_TIMEOUT, 0, 1f));
        mRequestQueue.add(strReq);
    }

    /**
     * Non-QR overload of the login call.
     */
    public void sendAuthenticationRequest(API NetworkCallBack, JSONObject jsonObject, boolean isNTLMAuthentication, boolean useAuthApiVersionOnePointFour) {
        sendAuthenticationRequest(NetworkCallBack, jsonObject, isNTLMAuthentication, useAuthApiVersionOnePointFour, false);
    }

    /**
     * Main login call. QR login posts to the registration endpoint and returns the raw JSON. Other
     * logins post to desktop/authentication under the stored auth version, or api/1.4 when
     * requested. Version mismatches and INVALID_URL errors redirect NTLM logins to
     * sendAdAndDemoAuthenticationRequest and re-send other logins without the 1.4 flag, so one
     * attempt can lead to a second request before the callback hears anything.
     */
    public void sendAuthenticationRequest(API NetworkCallBack, JSONObject jsonObject, boolean isNTLMAuthentication, boolean useAuthApiVersionOnePointFour, boolean isQRLoginReq) {
        String url;
        if (isQRLoginReq) {
            url = getConnectionMode() + "://" + getServerName() + "/emsapi/mobileApp/register";
        } else {
            String authApiVersionToBeUsed = Utilities.getAuthApiVersion(mCtx);
            if (useAuthApiVersionOnePointFour) {
                authApiVersionToBeUsed = "api/1.4";
            }
            url = getConnectionMode() + "://" + getServerName() + "/" + authApiVersionToBeUsed + "/desktop/authentication";
        }

        Request jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            //TODO: add different response type for qr login and normal login
            if (isQRLoginReq) {
                // QR responses skip HeaderMessage parsing and the counter reset; the whole JSON
                // object goes to success.
                NetworkCallBack.success(response);
            } else {
                HeaderMessage messageResp = new HeaderMessage();
                messageResp.parseJSON(response.toString());
                if (messageResp.status.equals("success")) {
                    SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Authentication_Request");
                    NetworkCallBack.success(messageResp.messageResponse);
                    if (useAuthApiVersionOnePointFour) {
                        TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_V_1_4_Success);
                    }
                } else {
                    SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Authentication_Request");
                    // A 2xx reply carrying API_ERROR_VERSION_ABOVE_SUPPORTED is not reported as an
                    // error. The login is redirected instead, and tracked with an event naming the
                    // route taken.
                    if (messageResp.errorCode.equals(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.API_ERROR_VERSION_ABOVE_SUPPORTED.errorCode)) {
                        if (isNTLMAuthentication) {
                            sendAdAndDemoAuthenticationRequest(Request.Method.POST, NetworkCallBack, Utilities.jsonToMap(jsonObject));
                            TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_redirected_to_AD_authentication);
                        } else {
                            //For non-AD/demo accounts, retry with the older auth api version
                            sendAuthenticationRequest(NetworkCallBack, jsonObject, isNTLMAuthentication, false, isQRLoginReq);
                            TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_redirected_to_V_1_3_local_auth);
                        }
                    } else {
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response.toString());
                        NetworkCallBack.error(errorObj.getErrorObject());
                    }
                }
            }
        }, error -> {
            // Failures of the api/1.4 attempt are handed to Utilities for tracking before any
            // other handling.
            if (useAuthApiVersionOnePointFour) {
                Utilities.trackAPI1_4Failure(error);
            }
            // QR login only: a host-name resolution failure switches the stored name to the stored
            // server IP once and re-sends. Once fqdn_to_ip_switch_done is set, later resolution
            // failures fall through to the normal handling.
            if (isQRLoginReq && error instanceof NoConnectionError) {
                if (error.getCause() != null && error.getCause().toString().contains("Unable to resolve host")) {
                    if (!checkIfFQDNToIPSwitchIsDone()) {
                        updateServerNameToServerIP();
                        sendAuthenticationRequest(NetworkCallBack, jsonObject, isNTLMAuthentication, useAuthApiVersionOnePointFour, isQRLoginReq);
                        return;
                    }
                }
            }
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Authentication_Request");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Authentication_Request", counter + 1);
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        sendAuthenticationRequest(NetworkCallBack, jsonObject, isNTLMAuthentication, useAuthApiVersionOnePointFour, isQRLoginReq);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Authentication_Request");
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + errorMsg);
                        NetworkCallBack.error(errorObj.getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Authentication_Request", true);
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);
                    EmberReqRespHandler parser = new EmberReqRespHandler();
                    parser.parseJSON(errorResponse);
                    // INVALID_URL in an error body causes the same redirect as the version error
                    // in the success listener. The non-NTLM re-send passes false for both flags.
                    if (parser.errorCode.equals(com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.INVALID_URL.errorCode)) {
                        if (isNTLMAuthentication) {
                            sendAdAndDemoAuthenticationRequest(Request.Method.POST, NetworkCallBack, Utilities.jsonToMap(jsonObject));
                            TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_redirected_to_AD_authentication);
                        } else {
                            sendAuthenticationRequest(NetworkCallBack, jsonObject, false, false, isQRLoginReq);
                            TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_redirected_to_V_1_3_local_auth);
                        }
                    } else {
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.errorCode, errorResponse);
                        NetworkCallBack.error(errorObj.getErrorObject());
                    }
                } else {
                    String message = UNKNOWN_ERROR.message;
                    if (error != null) {
                        message = error.toString();
                    }
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, message);
                    NetworkCallBack.error(errorObj.getErrorObject());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // QR registration declares its own vendor media types for the expected response
                // here and for the request body in getBodyContentType.
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", trackingUserAgent);
                if (isQRLoginReq)
                    params.put("Accept", "application/mobileAppRegistrationConfirmation.v1+json");
                return params;
            }

            @Override
            public String getBodyContentType() {
                if (isQRLoginReq)
                    return "application/mobileAppRegistration.v1+json";
                return "application/json";
            }
        };

        // One 50 000 ms attempt for every login route, including the QR registration.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AUTHORIZATION_TIMEOUT, 0, 1f));
        mRequestQueue.add(jsonRequest);
        // The "initiated" event is recorded after the request is queued, so it fires even when the
        // call later fails.
        if (useAuthApiVersionOnePointFour) {
            TrackingService.INSTANCE.addEvent(ZAEvents.API_V1_4.Auth_api_V_1_4_Initiated);
        }
    }

    /**
     * Multipart POST of the given form fields to a full url on the queue that is never replaced by
     * the SSL flow. listener and errorNetworkListener receive Volley's raw results, with no
     * parsing here.
     */
    public void sendDemoRegRequest(String url, final HashMap<String, String> mParams, Response.Listener listener, Response.ErrorListener errorNetworkListener) {

        MultipartUtility multipartRequest = new MultipartUtility(Request.Method.POST, url, listener, errorNetworkListener) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mParams;
            }
        };
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f));
        mReqQueueWithoutSSLContext.add(multipartRequest);


    }

    /**
     * Page-number form used for non-MDM endpoints; the offset is fixed at 0.
     */
    public void sendEmberPaginationRequest(final API NetworkCallBack, final String res, int pageNo, final HashMap<String, String> mParams, boolean isUrlModified) {
        sendEmberPaginationRequest(NetworkCallBack, res, pageNo, 0, mParams, isUrlModified);
    }

    /**
     * Offset form used for MDM endpoints. The page number is fixed at 0 and emberUrlModified is
     * false.
     */
    public void sendEmberPaginationRequest(final API NetworkCallBack, final String res, int offset, final HashMap<String, String> mParams) {
        sendEmberPaginationRequest(NetworkCallBack, res, 0, offset, mParams, false);
    }

    /**
     * Shows error snackbars by default.
     */
    public void sendEmberRequest(API NetworkCallBack, final String res, final HashMap<String, String> mParams, boolean isUrlModified) {
        sendEmberRequest(NetworkCallBack, res, mParams, isUrlModified, true);
    }

    /**
     * @param getMethod            - getMethod
     * @param NetworkCallBack      - get success or error method for which ever function request gives response
     * @param res                  - Ember API endpoint
     * @param createOrEditBodyType - content type header value
     * @param createOrEditHeader   - accept header value
     * @param mParams              - parameters
     */
    public void sendEmberRequestPost(int getMethod, final API NetworkCallBack, final String res, final String createOrEditBodyType, final String createOrEditHeader, final HashMap<String, String> mParams) {
        // Shows snackbars by default.
        sendEmberRequestPost(getMethod, NetworkCallBack, res, createOrEditBodyType, createOrEditHeader, mParams, true);
    }

    /**
     * Shows snackbars by default.
     */
    public void sendEmberRequestPostJSON(int getMethod, final API NetworkCallBack, final String res, final String createOrEditBodyType, final String createOrEditHeader, JSONObject jsonObject) {
        sendEmberRequestPostJSON(getMethod, NetworkCallBack, res, createOrEditBodyType, createOrEditHeader, jsonObject, true);
    }

    /**
     * Text-only feedback: no screenshot part is attached.
     */
    public void sendFeedbackRequest(String address, HashMap<String, String> feedbackMessage, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        sendFeedbackRequestWithImage(address, feedbackMessage, false, null, listener, errorListener);
    }

    /**
     * Multipart feedback post on the never-replaced queue. It carries the tracking User-Agent, the
     * form fields from mParams, and optionally a screenshot.
     */
    public void sendFeedbackRequestWithImage(String address, final HashMap<String, String> mParams, boolean isImageAttached, byte[] screenshot, Response.Listener<NetworkResponse> listener, Response.ErrorListener error) {

        MultipartUtility multipartRequest = new MultipartUtility(Request.Method.POST, address, listener, error) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", trackingUserAgent);
                return params;
            }

            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mParams;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The screenshot part is added only when the flag is set and bytes are present, so
                // a true flag with null data sends text only.
                if (isImageAttached && screenshot != null) {
                    params.put("Screenshot", new DataPart("Screenshot.png", screenshot));
                }
                return params;
            }
        };
        mReqQueueWithoutSSLContext.add(multipartRequest);
    }

    /**
     * Fetches page pageNo of the resource last requested. It reuses mParams and the mResId/mRes
     * filter left by the previous sendRequest, writes the customer id into that shared map, and
     * always asks for 50 rows. Errors always show a snackbar and then try cached data for this
     * page's URL.
     */
    public void sendPaginationRequest(final API NetworkCallBack, final String res, final int pageNo) {
        Uri.Builder uri = new Uri.Builder();
        // Writes into the shared map, so the customer id also stays there for the next call that
        // reuses mParams.
        checkAndAddCustomerIdToParam(mParams);
        uri.scheme(getConnectionMode()).encodedAuthority(getServerName()).appendEncodedPath(getApiVersionToBeUsed()).appendEncodedPath(res);
        if (!mResId.equals("--")) {
            uri.appendQueryParameter(mRes, mResId);
        }
        // Example: pageNo 3 adds pagelimit=50&page=3 ahead of the shared parameters.
        uri.appendQueryParameter("pagelimit", "50").appendQueryParameter("page", String.valueOf(pageNo));

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = uri.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, response -> {

            HeaderMessage messageResp = new HeaderMessage();
            messageResp.parseJSON(response);
            if (messageResp.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Pagination_Request");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Pagination_Request");
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response);
                NetworkCallBack.error(errorObj.getErrorObject());
                errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                handleCache(url, NetworkCallBack);
            }
        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Pagination_Request");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Pagination_Request", counter + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, factory));
                        sendPaginationRequest(NetworkCallBack, res, pageNo);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Pagination_Request");
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, "SSL certificate handling failed: " + errorMsg);
                        NetworkCallBack.error(errorObj.getErrorObject());
                        errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                        handleCache(url, NetworkCallBack);
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Pagination_Request", true);
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString());
                NetworkCallBack.error(errorObj.getErrorObject());
                errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                handleCache(url, NetworkCallBack);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                return params;
            }
        };

        // One 30 000 ms attempt. No setShouldCache call is made here, so Volley's request default
        // decides whether the page is cached for handleCache.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f));
        mRequestQueue.add(stringRequest);
    }

    /**
     * POSTs jsonObject to the versioned path given as url. customerid is the only query parameter.
     * Every failure shows a snackbar, and the call gets one 50 000 ms attempt.
     */
    public void sendRdsRequest(String url, JSONObject jsonObject, final API NetworkCallBack) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme(getConnectionMode()).encodedAuthority(getServerName()).appendEncodedPath(getApiVersionToBeUsed()).appendEncodedPath(url);
        mParams = new HashMap<>();
        // mParams is replaced here, so a later sendPaginationRequest would page with only the
        // customer id.
        checkAndAddCustomerIdToParam(mParams);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            // Entries with a null key or value are skipped rather than added to the URL.
            if (entry.getKey() != null && entry.getValue() != null) {
                uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
            }
        }

        String requestUrl = uri.build().toString();

        Request jsonRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject, response -> {
            HeaderMessage messageResp = new HeaderMessage();
            messageResp.parseJSON(response.toString());
            if (messageResp.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Rds_Request");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Rds_Request");
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response.toString());
                NetworkCallBack.error(errorObj.getErrorObject());
                // When the server returns "1010" on a demo server setup, the demo-specific access
                // message replaces the server's message in the snackbar. The callback still
                // receives the server's error.
                if (messageResp.errorCode.equals("1010") && DemoServerHelper.checkIfDemoServerSetup(mCtx)) {
                    errorMessageBuilder.snackBarBuilder(UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER);
                } else {
                    errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                }
            }

        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Rds_Request");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Rds_Request", counter + 1);
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        sendRdsRequest(url, jsonObject, NetworkCallBack);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Rds_Request");
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + errorMsg);
                        NetworkCallBack.error(errorObj.getErrorObject());
                        errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Rds_Request", true);
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString());
                NetworkCallBack.error(errorObj.getErrorObject());
                errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(RDS_REQUEST_TIMEOUT, 0, 1f));
        mRequestQueue.add(jsonRequest);
    }

    /**
     * Versioned GET of res with error snackbars on.
     */
    public void sendRequest(final API NetworkCallBack, final String res) {
        sendRequest(NetworkCallBack, res, getApiVersionToBeUsed(), true);
    }

    public void sendRequest(final API NetworkCallBack, final String res, boolean showError) {
        sendRequest(NetworkCallBack, res, getApiVersionToBeUsed(), showError);
    }

    /**
     * Core GET. mParams is replaced by a new map holding only the customer id. The request allows
     * one retry, caches responses, and handles the same version fallback codes as
     * sendActionRequest.
     */
    private void sendRequest(final API NetworkCallBack, final String res, String apiVersionToBeUsed, boolean showError) {
        mParams = new HashMap<>();
        checkAndAddCustomerIdToParam(mParams);
        Uri.Builder uri = new Uri.Builder();
        uri.scheme(getConnectionMode()).encodedAuthority(getServerName()).appendEncodedPath(apiVersionToBeUsed).appendEncodedPath(res);

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = uri.build().toString();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, response -> {
            // Parse and handle the json response
            HeaderMessage messageResp = new HeaderMessage();
            messageResp.parseJSON(response);
            if (messageResp.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                // "10004" re-sends on api/1.3 and "10021" on api/1.0. The return skips the error
                // callback, snackbar and cache fallback for this attempt.
                if (messageResp.errorCode.equals("10004")) {
                    sendRequest(NetworkCallBack, res, "api/1.3", showError);
                    return;
                } else if (messageResp.errorCode.equals("10021")) {
                    sendRequest(NetworkCallBack, res, "api/1.0", showError);
                    return;
                } else {
                    SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request");
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response);
                    NetworkCallBack.error(errorObj.getErrorObject());
                }
                // The snackbar uses a second Error built from the same code and body. It is
                // reached only for codes other than the two fallback ones.
                if (showError) {
                    errorMessageBuilder.snackBarBuilder(new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response).getErrorObject());
                }
                handleCache(url, NetworkCallBack);
            }
        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Request");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Request", counter + 1);
                        mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), new HurlStack(null, factory));
                        sendRequest(NetworkCallBack, res, apiVersionToBeUsed, showError);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request");
                        com.calvodex.desktopcentral.Common.Data.Error errorObject = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, "SSL certificate handling failed: " + errorMsg);
                        NetworkCallBack.error(errorObject.getErrorObject());
                        if (showError) {
                            errorMessageBuilder.snackBarBuilder(errorObject.getErrorObject());
                        }
                        handleCache(url, NetworkCallBack);
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request", true);
                com.calvodex.desktopcentral.Common.Data.Error errorObject = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString());
                NetworkCallBack.error(errorObject.getErrorObject());
                if (showError) {
                    errorMessageBuilder.snackBarBuilder(errorObject.getErrorObject());
                }
                handleCache(url, NetworkCallBack);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                return params;
            }
        };
        strReq.setShouldCache(true);
        // 15 000 ms for the first attempt and 30 000 ms for the single retry.
        strReq.setRetryPolicy(new DefaultRetryPolicy(REQUEST_API_TIMEOUT, 1, 1f));
        mRequestQueue.add(strReq);
    }

    /**
     * Map search GET on the never-replaced queue, with mParams sent as query values. Only status
     * "SUCCESS" (upper case, unlike the server calls) reaches success. Any other status produces
     * no callback at all, and transport errors go to error.
     */
    public void sendRequestForZohoMaps(final API NetworkCallBack, final HashMap<String, String> mParams) {
        Uri.Builder uri = new Uri.Builder();
        // Host and search path are set together as the encoded authority, so Uri.Builder copies
        // them verbatim ahead of the query string.
        uri.scheme("https").encodedAuthority("maps.service.example/api/v2/search");

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = uri.build().toString();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, response -> {
            // Parse and handle the json response
            ZohoMapsResponse messageResp = new ZohoMapsResponse();
            messageResp.parseJSON(response);
            if (messageResp.status.equals("SUCCESS")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request");
                NetworkCallBack.success(messageResp.messageResponse);
            }
        }, error -> {
            com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString());
            NetworkCallBack.error(errorObj.getErrorObject());
        });
        mReqQueueWithoutSSLContext.add(strReq);
    }

    /**
     * POSTs jsonObject to the versioned path res, with customerid in the query and the JSON
     * content type set both as a header and as the body type. On success the callback runs and a
     * snackbar built by PostActionResponse from the message response is shown. Failures always
     * show a snackbar.
     */
    public void sendRequestPost(final API NetworkCallBack, final String res, JSONObject jsonObject) {
        mParams = new HashMap<>();
        checkAndAddCustomerIdToParam(mParams);
        Uri.Builder uri = new Uri.Builder();
        uri.scheme(getConnectionMode()).encodedAuthority(getServerName()).appendEncodedPath(getApiVersionToBeUsed()).appendEncodedPath(res);

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = uri.build().toString();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            HeaderMessage messageResp = new HeaderMessage();
            messageResp.parseJSON(response.toString());
            if (messageResp.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_Post");
                NetworkCallBack.success(messageResp.messageResponse);
                // The success notice is derived from the response and the resource path, so each
                // endpoint can map to its own message.
                PostActionResponse respHandler = new PostActionResponse();
                errorMessageBuilder.snackBarBuilder(respHandler.parseJSON(messageResp.messageResponse, res));
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_Post");
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response.toString());
                NetworkCallBack.error(errorObj.getErrorObject());
                if (messageResp.errorCode.equals("1010") && DemoServerHelper.checkIfDemoServerSetup(mCtx)) {
                    errorMessageBuilder.snackBarBuilder(UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER);
                } else {
                    errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                }
            }
        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Request_Post");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Request_Post", counter + 1);
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        sendRequestPost(NetworkCallBack, res, jsonObject);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_Post");
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + errorMsg);
                        NetworkCallBack.error(errorObj.getErrorObject());
                        errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_Post", true);
                com.calvodex.desktopcentral.Common.Data.Error errorObj;
                // A server body is parsed for its error code. Otherwise the Volley error text
                // becomes the message.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);
                    EmberReqRespHandler parser = new EmberReqRespHandler();
                    parser.parseJSON(errorResponse);
                    errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.errorCode, errorResponse);
                } else {
                    errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString());
                }
                NetworkCallBack.error(errorObj.getErrorObject());
                errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };
        // No retry policy is set, so Volley's default applies: 2 500 ms with one retry at backoff
        // 1, which gives the second attempt 5 000 ms.
        mRequestQueue.add(jsonRequest);
    }

    /**
     * Posts jsonObject to a full url on the never-replaced queue, with only an Accept header and
     * no auth. The raw JSON response goes to success unparsed.
     */
    public void sendRequestPostFeedback(final API NetworkCallBack, final JSONObject jsonObject, String url) {

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> NetworkCallBack.success(response), error -> {
            com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString());
            NetworkCallBack.error(errorObj.getErrorObject());
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            protected String getParamsEncoding() {
                return "ParameterEncoding.JSON";
            }
        };
        mReqQueueWithoutSSLContext.add(jsonRequest);
    }

    /**
     * Uploads screenshotData to url as one multipart part named "FileUpload" with file name
     * Screenshot.png. It uses its own User-Agent instead of trackingUserAgent and sends no form
     * fields.
     */
    public void sendScreenShot(final byte[] screenshotData, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorNetworkResponse, String url) {

        MultipartUtility multipartRequest = new MultipartUtility(Request.Method.POST, url, listener, errorNetworkResponse) {
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("FileUpload", new DataPart("Screenshot.png", screenshotData));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", "ZFormBuilder");
                return params;
            }
        };
        mReqQueueWithoutSSLContext.add(multipartRequest);
    }

    /**
     * Sets the in-memory version and persists it under Api_Version_To_Be_Used. On cloud
     * connections getApiVersionToBeUsed still returns latestApiVersion, whatever is set here.
     */
    public void setApiVersionToBeUsed(String apiVersionToBeUsed) {
        this.apiVersionToBeUsed = apiVersionToBeUsed;
        SharedPrefHelper.INSTANCE.putString(mCtx, R.string.Api_Version_To_Be_Used, apiVersionToBeUsed);
    }

    /**
     * Paged GET for the unversioned Ember-style endpoints. MDM endpoints page by offset and others
     * by page number, and the customer id goes in the X-Customer header rather than the query.
     * Errors always show a snackbar, may schedule a logout, and then try cached data.
     */
    public void sendEmberPaginationRequest(final API NetworkCallBack, final String res, int pageNo, int offset, final HashMap<String, String> mParams, boolean emberUrlModified) {
        this.mParams = mParams;
        Uri.Builder uri = new Uri.Builder();

        uri.scheme(getConnectionMode()).encodedAuthority(getServerName());
        // MDM on cloud switches to the MDM host and writes service=mdm into the caller's map. MDM
        // on premise keeps the server host. Both use "api/v1". Other endpoints get "dcapi" unless
        // emberUrlModified is true.
        if (MDMAPIEndPoints.isMDMApi(res)) {
            if (isCloudConnection) {
                uri.encodedAuthority(getMDMServerName());
                mParams.put("service", "mdm");
            }
            uri.appendEncodedPath("api/v1");
        }
        // for mickey table except mdm
        else {
            if (!emberUrlModified)
                uri.appendEncodedPath("dcapi");
        }
        uri.appendEncodedPath(res);
        // Example: an MDM call with offset 100 adds limit=50&offset=100, and another endpoint with
        // pageNo 2 adds _PN=2&_PL=25. The unused pair of arguments is ignored.
        if (MDMAPIEndPoints.isMDMApi(res)) {
            uri.appendQueryParameter("limit", "50").appendQueryParameter("offset", String.valueOf(offset));
        } else {
            uri.appendQueryParameter("_PN", String.valueOf(pageNo)).appendQueryParameter("_PL", "25");
        }

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = uri.build().toString();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, response -> {
            EmberReqRespHandler messageResp = new EmberReqRespHandler();
            messageResp.parseJSON(response);
            if (messageResp.isSuccess) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Pagination_Request");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Pagination_Request");
                com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject = (new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response)).getErrorObject();
                NetworkCallBack.error(errorObject);
                errorMessageBuilder.snackBarBuilder(errorObject);
                // Runs after the callback and snackbar, so the error is shown before any delayed
                // logout.
                checkAuthTokenValidAndLogout(errorObject);
                handleCache(url, NetworkCallBack);
            }
        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ember_Pagination_Request");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Pagination_Request", counter + 1);
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        sendEmberPaginationRequest(NetworkCallBack, res, pageNo, offset, mParams, emberUrlModified);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Pagination_Request");
                        com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject = (new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + errorMsg)).getErrorObject();
                        NetworkCallBack.error(errorObject);
                        errorMessageBuilder.snackBarBuilder(errorObject);
                        handleCache(url, NetworkCallBack);
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Pagination_Request", true);
                EmberReqRespHandler parser = new EmberReqRespHandler();
                com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject;
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);
                    parser.parseJSON(errorResponse);
                    errorObject = (new com.calvodex.desktopcentral.Common.Data.Error(parser.errorCode, errorResponse)).getErrorObject();
                } else {
                    String msg = com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.UNKNOWN_ERROR.message;
                    if (error != null)
                        msg = error.toString();
                    // With no response body the parser was never fed, so its default errorCode is
                    // combined with the Volley error text, or with the UNKNOWN_ERROR message when
                    // the error is null.
                    errorObject = (new com.calvodex.desktopcentral.Common.Data.Error(parser.errorCode, msg).getErrorObject());
                }
                NetworkCallBack.error(errorObject);
                errorMessageBuilder.snackBarBuilder(errorObject);
                checkAuthTokenValidAndLogout(errorObject);
                handleCache(url, NetworkCallBack);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                // Ember-style calls carry the customer scope as a header, not as the customerid
                // query parameter used by the versioned calls.
                addCustomerIdToEmberHeaders(params);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f));
        mRequestQueue.add(strReq);
    }

    /**
     * Unpaged Ember-style GET with the same host and prefix rules as sendEmberPaginationRequest.
     * It allows one retry, caches responses, and passes the captured HTTP status into Error.
     * showSnackBarError controls only the snackbar, not the logout check or the cache fallback.
     */
    public void sendEmberRequest(final API NetworkCallBack, final String res, final HashMap<String, String> mParams, boolean emberUrlModified, boolean showSnackBarError) {

        this.mParams = mParams;
        Uri.Builder uri = new Uri.Builder();

        uri.scheme(getConnectionMode()).encodedAuthority(getServerName());
        if (MDMAPIEndPoints.isMDMApi(res)) {
            if (isCloudConnection) {
                uri.encodedAuthority(getMDMServerName());
                mParams.put("service", "mdm");
            }
            uri.appendEncodedPath("api/v1");
        }
        // for mickey table, except mdm
        else {
            if (!emberUrlModified)
                uri.appendEncodedPath("dcapi");
        }
        uri.appendEncodedPath(res);

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = uri.build().toString();
        final int[] statusCode = {0};
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, response -> {
            EmberReqRespHandler messageResp = new EmberReqRespHandler();
            // For the "customers" endpoint the parser receives true as a second argument, for
            // success bodies and for error bodies alike.
            messageResp.parseJSON(response, res.equals("customers"));
            if (messageResp.isSuccess) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request");
                // The captured status is passed along, so the Error can map the failure by HTTP
                // status as well as by the server code.
                com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject = (new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response, statusCode[0])).getErrorObject();
                NetworkCallBack.error(errorObject);
                if (showSnackBarError) {
                    errorMessageBuilder.snackBarBuilder(errorObject);
                }
                checkAuthTokenValidAndLogout(errorObject);
                handleCache(url, NetworkCallBack);
            }

        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ember_Request");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Request", counter + 1);
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        sendEmberRequest(NetworkCallBack, res, mParams, emberUrlModified, showSnackBarError);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request");
                        com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject = (new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + errorMsg)).getErrorObject();
                        NetworkCallBack.error(errorObject);
                        if (showSnackBarError) {
                            errorMessageBuilder.snackBarBuilder(errorObject);
                        }
                        handleCache(url, NetworkCallBack);
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request", true);
                EmberReqRespHandler parser = new EmberReqRespHandler();
                com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject;
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);
                    parser.parseJSON(errorResponse, res.equals("customers"));
                    errorObject = (new com.calvodex.desktopcentral.Common.Data.Error(parser.errorCode, errorResponse, statusCode[0])).getErrorObject();
                } else {
                    String msg = error.toString();
                    errorObject = new com.calvodex.desktopcentral.Common.Data.Error(parser.errorCode, msg, statusCode[0]).getErrorObject();
                }
                NetworkCallBack.error(errorObject);
                if (showSnackBarError) {
                    errorMessageBuilder.snackBarBuilder(errorObject);
                }
                checkAuthTokenValidAndLogout(errorObject);
                handleCache(url, NetworkCallBack);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                addCustomerIdToEmberHeaders(params);
                return params;
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError != null && volleyError.networkResponse != null) {
                    statusCode[0] = volleyError.networkResponse.statusCode;
                }
                return super.parseNetworkError(volleyError);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    statusCode[0] = response.statusCode;
                }
                return super.parseNetworkResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "application/customerDetails.v1+json;charset=UTF-8";
            }
        };
        strReq.setShouldCache(true);
        // One retry: 30 000 ms for the first attempt and 60 000 ms for the second.
        strReq.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1f));
        mRequestQueue.add(strReq);
    }

    /**
     * Sends getMethod with parameters in the query string, optional Content-type and Accept
     * values, and the X-Customer header. ActionResponseHandler decides success from the body, the
     * endpoint and the captured status. Success shows a snackbar only when showSnackBar is set,
     * while errors always show one and may schedule a logout.
     */
    public void sendEmberRequestPost(int getMethod, final API NetworkCallBack, final String res, final String createOrEditBodyType, final String createOrEditHeader, final HashMap<String, String> mParams, boolean showSnackBar) {

        this.mParams = mParams;
        Uri.Builder uri = new Uri.Builder();

        uri.scheme(getConnectionMode()).encodedAuthority(getServerName());
        if (MDMAPIEndPoints.isMDMApi(res)) {
            if (isCloudConnection) {
                uri.encodedAuthority(getMDMServerName());
                mParams.put("service", "mdm");
            }
            uri.appendEncodedPath("api/v1");
        }
        // for mickey table except mdm
        else
            uri.appendEncodedPath("dcapi");
        // Unlike sendEmberRequest, non-MDM paths here always get the "dcapi" prefix.
        uri.appendEncodedPath(res);

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = uri.build().toString();
        final boolean isMDMRequest;
        isMDMRequest = MDMAPIEndPoints.isMDMApi(res);
        final int[] statusCode = {0};
        StringRequest jsonRequest = new StringRequest(getMethod, url, response -> {


            ActionResponseHandler messageResp = new ActionResponseHandler();
            // A null body is parsed as an empty string, so ActionResponseHandler still runs and
            // can decide from the status code.
            String jsonObject = (response == null) ? "" : response;
            messageResp.parseJSON(jsonObject, res, isMDMRequest, statusCode[0]);

            if (messageResp.isSuccess) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post");
                NetworkCallBack.success(messageResp.messageResponse);
                if (showSnackBar) {
                    // Even on success a message is shown, built from the handler's responseCode
                    // through Error, so success notices use the same mapping as errors.
                    com.calvodex.desktopcentral.Common.Data.Error error = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.responseCode, response);
                    errorMessageBuilder.snackBarBuilder(error.getErrorObject());
                }
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post");
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.responseCode, response);
                com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject = errorObj.getErrorObject();
                NetworkCallBack.error(errorObject);
                errorMessageBuilder.snackBarBuilder(errorObject);
                checkAuthTokenValidAndLogout(errorObject);
            }
        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ember_Request_Post");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Request_Post", counter + 1);
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        sendEmberRequestPost(getMethod, NetworkCallBack, res, createOrEditBodyType, createOrEditHeader, mParams, showSnackBar);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post");
                        com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject = (new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + errorMsg)).getErrorObject();
                        NetworkCallBack.error(errorObject);
                        errorMessageBuilder.snackBarBuilder(errorObject);
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post", true);
                ActionResponseHandler parser = new ActionResponseHandler();
                com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject;
                // For MDM calls a ParseError is not treated as failure outright. An empty body is
                // parsed with the captured status, and the handler may still report success, in
                // which case success receives its message response.
                if (isMDMRequest && error instanceof ParseError) {
                    String jsonObject = "";
                    parser.parseJSON(jsonObject, res, isMDMRequest, statusCode[0]);
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.responseCode, "Unknown Error");
                    errorObject = errorObj.getErrorObject();
                    if (parser.isSuccess) {
                        NetworkCallBack.success(parser.messageResponse);
                        if (showSnackBar) {
                            errorMessageBuilder.snackBarBuilder(errorObject);
                        }
                    } else {
                        NetworkCallBack.error(errorObject);
                        errorMessageBuilder.snackBarBuilder(errorObject);
                    }
                } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);
                    parser.parseJSON(errorResponse, "", isMDMRequest, statusCode[0]);
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.responseCode, errorResponse);
                    errorObject = errorObj.getErrorObject();
                    NetworkCallBack.error(errorObject);
                    errorMessageBuilder.snackBarBuilder(errorObject);
                } else {
                    String msg = com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.UNKNOWN_ERROR.message;
                    if (error != null)
                        msg = error.toString();
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.responseCode, msg);
                    errorObject = errorObj.getErrorObject();
                    NetworkCallBack.error(errorObject);
                    errorMessageBuilder.snackBarBuilder(errorObject);
                }
                checkAuthTokenValidAndLogout(errorObject);
            }
        }) {

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError != null && volleyError.networkResponse != null) {
                    statusCode[0] = volleyError.networkResponse.statusCode;
                }
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                // An empty string omits the header, so Volley's own content type and accept
                // behaviour apply.
                if (!createOrEditBodyType.isEmpty())
                    params.put("Content-type", createOrEditBodyType);
                if (!createOrEditHeader.isEmpty())
                    params.put("Accept", createOrEditHeader);
                addCustomerIdToEmberHeaders(params);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    statusCode[0] = response.statusCode;
                }
                return super.parseNetworkResponse(response);
            }

        };

        // One 30 000 ms attempt with no retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f));
        mRequestQueue.add(jsonRequest);
    }

    /**
     * JSON-body variant of sendEmberRequestPost. service=mdm goes straight onto the URL, and paths
     * containing "emsapi" get no "dcapi" prefix. The counter is reset on every success-listener
     * call. Error snackbars follow showSnackBar, except on the MDM ParseError failure path, which
     * always shows one.
     */
    public void sendEmberRequestPostJSON(int getMethod, final API NetworkCallBack, final String res, final String createOrEditBodyType, final String createOrEditHeader, JSONObject jsonBody, boolean showSnackBar) {
        // mParams is cleared, and parameters are not read by this method.
        mParams = new HashMap<>();
        Uri.Builder uri = new Uri.Builder();

        uri.scheme(getConnectionMode()).encodedAuthority(getServerName());
        if (MDMAPIEndPoints.isMDMApi(res)) {
            if (isCloudConnection) {
                uri.encodedAuthority(getMDMServerName());
                // Added directly to the builder, not to a map, so no caller data is modified.
                // Uri.Builder keeps query and path apart, so appending it before the path segments
                // does not matter.
                uri.appendQueryParameter("service", "mdm");
            }
            uri.appendEncodedPath("api/v1");
        }
        // mickey table, except mdm
        else
            if (!res.contains("emsapi"))
                uri.appendEncodedPath("dcapi");
        uri.appendEncodedPath(res);

        final boolean isMDMRequest;
        isMDMRequest = MDMAPIEndPoints.isMDMApi(res);

        final int[] statusCode = {0};
        String url = uri.build().toString();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(getMethod, url, jsonBody, response -> {
            // Reset before parsing, so the counter clears even when ActionResponseHandler then
            // reports a failure.
            SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post_JSON");
            ActionResponseHandler parser = new ActionResponseHandler();
            // JsonObjectRequest turns an empty or non-JSON body into a ParseError before this
            // listener runs, so a parsed object is expected here. The null check keeps the parser
            // input a string.
            String jsonObject = (response == null) ? "" : response.toString();
            parser.parseJSON(jsonObject, res, isMDMRequest, statusCode[0]);
            if (parser.isSuccess) {
                NetworkCallBack.success(parser.messageResponse);
                if (showSnackBar) {
                    com.calvodex.desktopcentral.Common.Data.Error error = new com.calvodex.desktopcentral.Common.Data.Error(parser.responseCode, jsonObject);
                    errorMessageBuilder.snackBarBuilder(error.getErrorObject());
                }
            } else {
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.responseCode, jsonObject, statusCode[0]);
                com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject = errorObj.getErrorObject();
                NetworkCallBack.error(errorObject);
                if (showSnackBar) {
                    errorMessageBuilder.snackBarBuilder(errorObject);
                }
                checkAuthTokenValidAndLogout(errorObject);
            }
        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Ember_Request_Post_JSON");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Ember_Request_Post_JSON", counter + 1);
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        sendEmberRequestPostJSON(getMethod, NetworkCallBack, res, createOrEditBodyType, createOrEditHeader, jsonBody, showSnackBar);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post_JSON");
                        com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject = (new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + errorMsg)).getErrorObject();
                        NetworkCallBack.error(errorObject);
                        if (showSnackBar) {
                            errorMessageBuilder.snackBarBuilder(errorObject);
                        }
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Ember_Request_Post_JSON", true);
                ActionResponseHandler parser = new ActionResponseHandler();
                com.calvodex.desktopcentral.Common.Data.Error.ErrorObject errorObject;
                // An empty 2xx body cannot be parsed by JsonObjectRequest and arrives here as a
                // ParseError. For MDM calls the captured status then decides success. statusCode
                // is already set, because parseNetworkResponse stores it before calling super.
                if (isMDMRequest && error instanceof ParseError) {
                    String jsonObject = "";
                    parser.parseJSON(jsonObject, res, isMDMRequest, statusCode[0]);
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.responseCode, "Unknown Error", statusCode[0]);
                    errorObject = errorObj.getErrorObject();
                    if (parser.isSuccess) {
                        NetworkCallBack.success(parser.messageResponse);
                        if (showSnackBar) {
                            errorMessageBuilder.snackBarBuilder(errorObject);
                        }
                    } else {
                        NetworkCallBack.error(errorObject);
                        errorMessageBuilder.snackBarBuilder(errorObject);
                    }
                } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errorResponse = new String(error.networkResponse.data);
                    parser.parseJSON(errorResponse, "", isMDMRequest, statusCode[0]);
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.responseCode, errorResponse, statusCode[0]);
                    errorObject = errorObj.getErrorObject();
                    NetworkCallBack.error(errorObject);
                    if (showSnackBar) {
                        errorMessageBuilder.snackBarBuilder(errorObject);
                    }
                } else {
                    String msg = com.calvodex.desktopcentral.Common.Data.Error.ErrorObject.UNKNOWN_ERROR.message;
                    if (error != null)
                        msg = error.toString();
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(parser.responseCode, msg, statusCode[0]);
                    errorObject = errorObj.getErrorObject();
                    NetworkCallBack.error(errorObject);
                    if (showSnackBar) {
                        errorMessageBuilder.snackBarBuilder(errorObject);
                    }
                }
                checkAuthTokenValidAndLogout(errorObject);
            }
        }) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError != null && volleyError.networkResponse != null) {
                    statusCode[0] = volleyError.networkResponse.statusCode;
                }
                return super.parseNetworkError(volleyError);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                if (!createOrEditBodyType.isEmpty())
                    params.put("Content-type", createOrEditBodyType);
                if (!createOrEditHeader.isEmpty())
                    params.put("Accept", createOrEditHeader);
                // Calls to the emsapi notification path are sent without the X-Customer header.
                if (!res.contains("emsapi/notification")) {
                    addCustomerIdToEmberHeaders(params);
                }
                return params;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    statusCode[0] = response.statusCode;
                }
                return super.parseNetworkResponse(response);
            }
        };

        // One 30 000 ms attempt with no retry.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, 1f));
        mRequestQueue.add(jsonRequest);
    }

    /**
     * JSON form of the customer scope. It writes customerid into params when the build is MSP
     * compatible and a customer is selected; a JSONException is only printed.
     */
    private void checkAndAddCustomerIdToParam(JSONObject params) {
        if (Utilities.isMSPCompatible(mCtx)) {
            CustomerModel customerModel = AppState.INSTANCE.getCurrentCustomer(mCtx);
            if (customerModel != null && customerModel.getCustomerId() != null) {
                try {
                    params.put("customerid", customerModel.getCustomerId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the current API version and shows error snackbars.
     */
    public void sendRequest(final API NetworkCallBack, final String res, final HashMap<String, String> mParams, final String resId, final String resIdName) {
        sendRequest(NetworkCallBack, res, mParams, resId, resIdName, getApiVersionToBeUsed(), true);
    }

    public void sendRequest(final API NetworkCallBack, final String res, final HashMap<String, String> mParams, final String resId, final String resIdName, boolean showErrorMessage) {
        sendRequest(NetworkCallBack, res, mParams, resId, resIdName, getApiVersionToBeUsed(), showErrorMessage);
    }

    /**
     * Versioned GET with a resource filter. It records resId and resIdName for later paging and
     * adds pagelimit=50 except on the logged-on-users path. It then adds the caller's parameters,
     * including customerid. It handles the same version fallback codes as sendRequest, allows one
     * retry and caches responses.
     */
    public void sendRequest(final API NetworkCallBack, final String res, final HashMap<String, String> mParams, final String resId, final String resIdName, String apiVersionToBeUsed, boolean showErrorMessage) {
        // The new map is immediately replaced, so mParams ends up as the caller's map, which also
        // receives customerid.
        this.mParams = new HashMap<String, String>();
        this.mParams = mParams;
        checkAndAddCustomerIdToParam(mParams);
        Uri.Builder uri = new Uri.Builder();
        uri.scheme(getConnectionMode()).encodedAuthority(getServerName()).appendEncodedPath(apiVersionToBeUsed).appendEncodedPath(res);
        // A null, empty or "--" resId leaves mResId and mRes as they were and adds no filter to
        // this URL.
        if (resId != null && !resId.isEmpty() && !resId.equals("--")) {
            mResId = resId;
            mRes = resIdName;
            uri.appendQueryParameter(resIdName, resId);
        }

        // pagelimit is not added for the logged-on users request
        if (!res.equals("tools/computer/loggedonusers"))
            uri.appendQueryParameter("pagelimit", "50");

        this.mParams.putAll(mParams);

        for (Map.Entry<String, String> entry : this.mParams.entrySet()) {
            // Entries with a null key or value are skipped instead of being appended.
            if (entry.getKey() != null && entry.getValue() != null)
                uri.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
        }

        String url = uri.build().toString();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, response -> {
            HeaderMessage messageResp = new HeaderMessage();
            messageResp.parseJSON(response);
            if (messageResp.status.equals("success")) {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_With_Params");
                NetworkCallBack.success(messageResp.messageResponse);
            } else {
                if (messageResp.errorCode.equals("10004")) {
                    sendRequest(NetworkCallBack, res, mParams, resId, resIdName, "api/1.3", showErrorMessage);
                    return;
                } else if (messageResp.errorCode.equals("10021")) {
                    sendRequest(NetworkCallBack, res, mParams, resId, resIdName, "api/1.0", showErrorMessage);
                    return;
                } else {
                    SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_With_Params");
                    com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response);
                    NetworkCallBack.error(errorObj.getErrorObject());
                }
                // After the error is reported, a "1010" reply on a demo server shows the demo
                // access message when messages are enabled. A "Perform Scan" code gets neither a
                // snackbar nor the cache fallback. All other codes may show the snackbar and
                // always try the cache.
                if (messageResp.errorCode.equals("1010") && DemoServerHelper.checkIfDemoServerSetup(mCtx)) {
                    if (showErrorMessage) {
                        errorMessageBuilder.snackBarBuilder(UNAUTHORIZED_ACCESS_FOR_DEMO_SERVER);
                    }
                } else if (!messageResp.errorCode.equals("Perform Scan")) {
                    if (showErrorMessage) {
                        com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(messageResp.errorCode, response);
                        errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                    }
                    handleCache(url, NetworkCallBack);
                }
            }
        }, error -> {
            int counter = SSLCertificateHandlerUtil.getInstance().getCounter("Send_Request_With_Params");
            if (checkForSSLSocketFactory(error) && counter < 2) {
                isSocketFactoryReq = true;
                sendSSLCertificateRequest(new SSLContextCreationHandler() {
                    @Override
                    public void success(@NonNull SSLSocketFactory factory) {

                        SSLCertificateHandlerUtil.getInstance().setCounter("Send_Request_With_Params", counter + 1);
                        setRequestQueue(Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack(null, factory)));
                        sendRequest(NetworkCallBack, res, mParams, resId, resIdName, apiVersionToBeUsed, showErrorMessage);

                    }

                    @Override
                    public void error(@NonNull String errorMsg) {
                        SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_With_Params");
                        com.calvodex.desktopcentral.Common.Data.Error errorObject = new com.calvodex.desktopcentral.Common.Data.Error(getContext(), "SSL certificate handling failed: " + errorMsg);
                        NetworkCallBack.error(errorObject.getErrorObject());
                        if (showErrorMessage) {
                            errorMessageBuilder.snackBarBuilder(errorObject.getErrorObject());
                        }
                        handleCache(url, NetworkCallBack);
                    }
                });
            } else {
                SSLCertificateHandlerUtil.getInstance().resetCounter("Send_Request_With_Params", true);
                com.calvodex.desktopcentral.Common.Data.Error errorObj = new com.calvodex.desktopcentral.Common.Data.Error(mCtx, error.toString());
                NetworkCallBack.error(errorObj.getErrorObject());
                if (showErrorMessage) {
                    errorMessageBuilder.snackBarBuilder(errorObj.getErrorObject());
                }
                handleCache(url, NetworkCallBack);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", getAuthHeaderValue());
                params.put("User-Agent", trackingUserAgent);
                return params;
            }
        };
        strReq.setShouldCache(true);
        // 15 000 ms for the first attempt and 30 000 ms for the single retry.
        strReq.setRetryPolicy(new DefaultRetryPolicy(REQUEST_API_TIMEOUT, 1, 1f));
        mRequestQueue.add(strReq);
    }

    /**
     * Header form of the customer scope, used by all Ember-style calls.
     */
    private void addCustomerIdToEmberHeaders(Map<String, String> headers) {
        checkAndAddCustomerIdForEmberReq(headers);
    }

    /**
     * @return whether the FQDN to IP switch has already been done.
     */
    private boolean checkIfFQDNToIPSwitchIsDone() {
        // Written only by updateServerNameToServerIP; reads false when it has never been set.
        return SharedPrefHelper.INSTANCE.getInstance(mCtx).getBoolean(mCtx.getString(R.string.fqdn_to_ip_switch_done), false);
    }

    /**
     * Used by SSL success handlers. It has the same effect as the direct field assignments in the
     * other handlers.
     */
    private void setRequestQueue(RequestQueue mRequestQueue) {
        this.mRequestQueue = mRequestQueue;
    }

    /**
     * Gives the anonymous SSL handlers access to mCtx.
     */
    private Context getContext() {
        return mCtx;
    }
}

/*
 * Package-private constants shared across the SDK. They cover preference keys, intent and
 * result-bundle keys, and JSON fields read from the token response. They also name HTTP headers,
 * resource types and crypto algorithms, and include an enum that maps a token-fetch error code to
 * a readable description. The enum's lookup falls back to general_error for any code it does not
 * recognise.
 */
package com.zoho.accounts.zohoaccounts;

/**
 * Common constants for sdk consumption
 * @hide
 */
class IAMConstants {
    
    // iam constants
    static final String OAUTH_REDIRECT_URL = "https://iam";
    
    // datastore constants
    static final String IAM_DEFAULT_SCOPES = "AaaServer.profile.READ";
    static final String CONTACTS_PHOTO_SCOPE = "ZohoContacts.userphoto.READ";
    
    // keys - preferences
    static final String PREF_PRIVATEKEY = "privatekey";
    static final String PREF_PUBLICKEY = "publickey";
    /**
     * Response header whose first value OAuthTokenFetchTask Base64-decodes into a JSON array of
     * location metadata.
     */
    static final String KEY_LOCATION_META = "X-Location-Meta";
    static final String KEY_CURRENT_ZUID = "cur_zuid";
    static final String PREF_LOCATION = "location";
    /**
     * Same string that InstanceIDService uses as the stored-preference key for the refreshed
     * Firebase token.
     */
    static final String INSTANCETOK_COOKIE_NAME = "instcook";
    static final String GTHASH_COOKIE_NAME = "gt_hash";
    static final String CSEC_COOKIE_NAME = "gt_sec";
    
    // intents, extras
    static final String EXTRA_URL = "com.zoho.accounts.url";
    static final String EXTRA_COLOR = "com.zoho.accounts.color";
    /**
     * Extra key under which the launching intent carries the ResultReceiver that
     * OAuthTokenFetchTask reports to; the next three keys name the entries of the bundle it sends.
     */
    static final String EXTRAS_CALLBACK = "callback";
    static final String EXTRAS_TOKEN = "authtoken";
    static final String EXTRAS_STATUS = "booleanResult";
    static final String EXTRAS_ERROR = "error";
    static final String PARAM_CODE = "code";
    static final String PARAM_ACCOUNTS_SERVER = "accounts-server";
    static final String PARAM_STATE = "state";
    
    // iam post data keys values
    static final String JSON_ACCESS_TOKEN = "access_token";
    /**
     * When a token response lacks the access or refresh token, the value under this key becomes
     * the error cause, or the whole response text if it is absent.
     */
    static final String JSON_ERROR = "error";
    static final String JSON_EXPIRES_IN = "expires_in";
    static final String JSON_REFERSH_TOKEN = "refresh_token";
    
    // Request, response types
    static final int IAM_AUTH_RESPONSE_ID = 8263;
    static final String AUTHORIZATION_HEADER = "Authorization";
    /**
     * The trailing space lets a token be appended directly after the prefix.
     */
    static final String OAUTH_PREFIX = "Zoho-oauthtoken ";
    
    // Acc manager constants
    static final String IAM_ACC_MAN_TYPE = "com.zoho.accounts.oneauth";
    static final String IAM_ACC_MAN_PNAME = "com.zoho.accounts.oneauth";
    static final String RESOURCE_TYPE_ID = "id";
    static final String RESOURCE_TYPE_STRING = "string";
    static final String RESOURCE_TYPE_COLOR = "color";
    static final String RESOURCE_TYPE_DRAWABLE = "drawable";
    static final String RESOURCE_TYPE_LAYOUT = "layout";
    static final String RESOURCE_TYPE_STRING_ARR = "array";
    static final String ENCODING_UTF8 = "UTF-8";
    static final String RSA = "RSA";
    static final String HASH = "SHA-256";
    static final String CIPHER_SUITE = "RSA/ECB/PKCS1Padding"; // No I18N
    static final String BC = "BC";
    /**
     * Constant names are the codes matched by getErrorDescrption, so renaming one changes what it
     * matches; invalid_code and INVALID_OAUTHTOKEN share a description, as do invalid_scope and
     * INVALID_OAUTHSCOPE.
     */
    enum TokenFetchErrorCode {
        user_cancelled("User cancelled"),
        nodata("No data in redirection"),
        unauthorized_client("OAuth Client is Invalidated"),
        invalid_client("Invalid Client ID (or) client Credentials did not match"),
        invalid_redirect_uri("Invalid Redirect Url configured... contact IAM TEAM"),
        invalid_client_secret("Client Secret did not match"),
        invalid_code("Code Expired (or) Invalid Refresh Token"),
        INVALID_OAUTHTOKEN("Code Expired (or) Invalid Refresh Token"),
        access_denied("Multiple requests failed with same refreshtoken.. "),
        invalid_scope ("invalid_scope"),
        INVALID_OAUTHSCOPE ("invalid_scope"),
        general_error ("NON OAuth Error.. Please Check logs");
        
        String description = null;
        
        TokenFetchErrorCode(String descrp) {
            this.description = descrp;
        }
        
        public String getName() {
            return this.name();
        }
        
        public String getDescription() {
            return description;
        }
        
        /**
         * Scans values() in declaration order and returns the first case-insensitive name match,
         * so "INVALID_CODE" yields the invalid_code text; a null or unknown code never matches and
         * yields general_error's text.
         */
        public static String getErrorDescrption(String errorcode) {
            for (TokenFetchErrorCode error : values()) {
                if (error.getName().equalsIgnoreCase(errorcode)) {
                    return error.getDescription();
                }
            }
            return general_error.getDescription();
        }
    }
}

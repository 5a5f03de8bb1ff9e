/*
 * Holds the session token taken from a sign-in answer. The token stays "" when the answer is null
 * or carries no token.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The on-premise session token of a sign-in answer.
 */
public class AuthData {
    public String authToken = "";

    /**
     * Reads "auth_data.auth_token" (or a bare "auth_token"); with isWrapped the answer's single
     * top-level object (such as {"register": {...}}) is opened first.
     */
    public void parseJSON(JSONObject json, boolean isWrapped) {
        if (json == null) {
            return;
        }
        if (isWrapped) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                // Only the first key whose value is an object is opened, and keys with plain
                // values are skipped. When no key holds an object, the outer object is read as it
                // is.
                JSONObject inner = json.optJSONObject(keys.next());
                if (inner != null) {
                    json = inner;
                    break;
                }
            }
        }
        JSONObject authData = json.optJSONObject("auth_data");
        // When auth_data exists, its token is used even if it is empty. A bare auth_token is read
        // only when auth_data is absent.
        authToken = authData != null ? authData.optString("auth_token") : json.optString("auth_token");
    }
}

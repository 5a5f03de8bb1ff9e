/*
 * Turns the message_response of an authentication answer into a token, a user, a two-factor model
 * and three role lists. parseJSON takes the inner object under responseKey(), which subclasses
 * override, or the given object itself when that key is absent. It then hands the parts to
 * AuthData, UserData and TwoFactorDataModel. Every field starts non-null, so missing parts leave
 * empty values rather than nulls.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The answer of desktop/authentication (and of its OTP validation): the session token, the user,
 * the two-factor state and the user's read, write and admin roles.
 */
public class AuthenticationResponse {
    public AuthData authData = new AuthData();
    public UserData userData = new UserData();
    /**
     * Starts from an empty JSON object and is replaced only when two_factor_data is present.
     */
    public TwoFactorDataModel twoFactorData = new TwoFactorDataModel(new JSONObject());
    public ArrayList<String> readPermissionList = new ArrayList<>();
    public ArrayList<String> writePermissionList = new ArrayList<>();
    public ArrayList<String> adminPermissionList = new ArrayList<>();

    /**
     * The key of the answer's inner object.
     */
    protected String responseKey() {
        return "authentication";
    }

    /**
     * json is the message_response; its inner object, when present, holds the parts.
     */
    public void parseJSON(JSONObject json) {
        if (json == null) {
            return;
        }
        // Both the wrapped form {"authentication": {...}} and the bare form are accepted.
        JSONObject response = json.optJSONObject(responseKey());
        if (response == null) {
            response = json;
        }
        authData.parseJSON(response, false);
        userData.parseJSON(response.optJSONObject("user_data"));
        JSONObject twoFactor = response.optJSONObject("two_factor_data");
        if (twoFactor != null) {
            twoFactorData = new TwoFactorDataModel(twoFactor);
        }
        JSONObject permissions = response.optJSONObject("user_permissions");
        if (permissions != null) {
            // The lists are appended to and never cleared, so parsing twice into the same object
            // repeats every role.
            addAll(readPermissionList, permissions.optJSONArray("read"));
            addAll(writePermissionList, permissions.optJSONArray("write"));
            addAll(adminPermissionList, permissions.optJSONArray("admin"));
        }
    }

    /**
     * A missing array adds nothing. Entries are read with optString, so entries that are not
     * strings are added in string form.
     */
    private static void addAll(ArrayList<String> list, JSONArray values) {
        if (values != null) {
            for (int i = 0; i < values.length(); i++) {
                list.add(values.optString(i));
            }
        }
    }
}

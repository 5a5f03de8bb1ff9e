/*
 * Holds the signed-in user's id, name, email, auth type and phone number, each "" until read.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The signed-in user as the server describes it.
 */
public class UserData implements Serializable {
    public String userId = "";
    public String userName = "";
    public String email = "";
    public String authType = "";
    public String phoneNumber = "";

    /**
     * Reads a "user_data" object; missing keys give "".
     */
    public void parseJSON(JSONObject json) {
        // A null object leaves the earlier values untouched. Otherwise every field is overwritten,
        // and a missing key resets its field to "".
        if (json != null) {
            userId = json.optString("user_id");
            userName = json.optString("user_name");
            email = json.optString("email");
            authType = json.optString("auth_type");
            phoneNumber = json.optString("phone_number");
        }
    }
}

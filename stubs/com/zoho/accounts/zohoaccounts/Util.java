// Stand-in for the maker's sign-in SDK helpers (com.zoho.accounts.zohoaccounts.Util).
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

class Util {
    static void setIntoStoredPref(Context context, String key, String value) {
        PreferenceHelper.prefs(context).edit().putString(key, value).apply();
    }

    static String getClientID(Context context) {
        return PreferenceHelper.prefs(context).getString("client_id", "");
    }

    /** The stored sign-in parameters, kept as a query string ("a=1&b=2"). */
    static HashMap<String, String> getParamMap(String params) {
        HashMap<String, String> map = new HashMap<>();
        if (params == null) return map;
        Uri uri = Uri.parse("?" + params);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}

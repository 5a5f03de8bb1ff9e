// Stand-in for the maker's sign-in SDK preference store (com.zoho.accounts.zohoaccounts.PreferenceHelper).
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.content.SharedPreferences;

class PreferenceHelper {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("iam_standin", Context.MODE_PRIVATE);
    }

    static String getFromStoredPref(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    static void setBooleanIntoStoredPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}

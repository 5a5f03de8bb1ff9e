// Stand-in for the maker's sign-in SDK implementation (com.zoho.accounts.zohoaccounts.IAMOAuth2SDKImpl):
// the one instance of the stand-in sign-in service (see IAMOAuth2SDK).
package com.zoho.accounts.zohoaccounts;

import android.content.Context;

import java.util.Map;

public class IAMOAuth2SDKImpl extends IAMOAuth2SDK {
    private static IAMOAuth2SDKImpl instance;

    private IAMOAuth2SDKImpl(Context context) {
        super(context);
    }

    public static synchronized IAMOAuth2SDKImpl getInstance(Context context) {
        if (instance == null) {
            instance = new IAMOAuth2SDKImpl(context);
        }
        return instance;
    }

    /** Signing up is the same local sign-in here: no sign-up page of an outside host is opened. */
    void internalPresentSignUpScreen(Context context, IAMTokenCallback callback, String customSignUpURL, Map<String, String> params, String cnURL) {
        presentLoginScreen(context, callback, params);
    }
}

// Stand-in for the maker's sign-in SDK URLs (com.zoho.accounts.zohoaccounts.URLUtils). The privacy
// policy is a blank local page, so the sign-in pieces load nothing from an outside host.
package com.zoho.accounts.zohoaccounts;

import android.content.Context;

class URLUtils {
    static String getRedirectURL(Context context) {
        return IAMConstants.OAUTH_REDIRECT_URL;
    }

    static String getIAMOAuthTokenURL(String accountsServer) {
        return accountsServer + "/oauth/v2/token";
    }

    static String getPrivacyPolicyUrl(Context context) {
        return "about:blank";
    }
}

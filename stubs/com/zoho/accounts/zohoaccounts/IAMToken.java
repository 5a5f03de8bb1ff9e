// Stand-in for the maker's sign-in SDK access token (com.zoho.accounts.zohoaccounts.IAMToken).
package com.zoho.accounts.zohoaccounts;

public class IAMToken {
    private final String token;

    public IAMToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

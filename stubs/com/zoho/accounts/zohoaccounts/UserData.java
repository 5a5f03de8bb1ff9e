// Stand-in for the maker's sign-in SDK user (com.zoho.accounts.zohoaccounts.UserData).
package com.zoho.accounts.zohoaccounts;

public class UserData {
    private final String zuid;
    private final String email;

    public UserData(String zuid, String email) {
        this.zuid = zuid;
        this.email = email;
    }

    public String getZuid() {
        return zuid;
    }

    public String getEmail() {
        return email;
    }
}

// Stand-in for the maker's sign-in SDK error codes (com.zoho.accounts.zohoaccounts.IAMErrorCodes).
package com.zoho.accounts.zohoaccounts;

public enum IAMErrorCodes {
    user_cancelled("The sign-in was cancelled"),
    no_user("No account was given"),
    general_error("The sign-in screen could not be shown");

    private final String description;

    IAMErrorCodes(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

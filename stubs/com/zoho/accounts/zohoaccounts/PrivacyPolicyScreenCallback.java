// Stand-in for the maker's sign-in SDK privacy-policy callback (com.zoho.accounts.zohoaccounts.PrivacyPolicyScreenCallback).
package com.zoho.accounts.zohoaccounts;

public interface PrivacyPolicyScreenCallback {
    void onAccepted();

    void onRejected();
}
